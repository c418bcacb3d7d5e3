/*
 * Holds a list of entries, each with an id, a name and a pid string.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickXianBean {
	public List<allXianList> xianList;
	
	public class allXianList{
		public String id;
		public String name;
		public String pid;
	}
}
