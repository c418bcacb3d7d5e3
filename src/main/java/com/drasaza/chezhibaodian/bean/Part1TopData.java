/*
 * Holds a list of top news items, each with a title, an id and a focus image.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1TopData {
public List<NopNews> part1Top;
public class NopNews{
	public String title;
	public String id;
	public String focusImg;
}
}
