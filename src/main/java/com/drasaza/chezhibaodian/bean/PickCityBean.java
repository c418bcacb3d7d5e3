/*
 * Holds a list of entries, each with an id, a name and a pid string.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickCityBean {
	public List<cityAll> cityList;
	
	public class cityAll{
		public String id;
		public String name;
		public String pid;
	}
}
