/*
 * Holds a list of news entries with type, title, date, typeid, id, area and two image strings; the
 * list is null until assigned.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1newList {

public List<news> part1newlist;
public class news{
	public String type;
	public String title;
	public String date;
	public String typeid;
	public String id;
	public String titleImg;
	public String focusImg;
	public String area;
	
}
}
