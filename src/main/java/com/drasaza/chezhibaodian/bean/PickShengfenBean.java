/*
 * Holds a list of shenfen entries, each with Id, Name and License_plate strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickShengfenBean {
public List<shenfen> shengfenList;

public class shenfen{
	public String Id;
	public String License_plate;
	public String Name;
}
}
