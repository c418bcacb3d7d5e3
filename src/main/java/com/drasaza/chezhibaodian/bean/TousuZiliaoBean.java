/*
 * Holds a list of ziliao entries with id, name, value and a nested list of guzhang id and title
 * items.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class TousuZiliaoBean {
public List<ziliao> ziliaoList;

public class ziliao{
public String id;
public String name;
public String value;
public List<guzhang> items;
}
public class guzhang{
	public String id;
	public String title;
}
}
