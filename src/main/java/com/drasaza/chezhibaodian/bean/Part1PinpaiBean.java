/*
 * Groups brands by letter: each Zimu holds a letter, a logo path and its own list of Pinpai
 * entries with id, logo and name.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1PinpaiBean {
	public List<Zimu> pinpailist;
	
	public class Zimu{
		public List<Pinpai> brand;
		public String letter;
		public String logoPath;
	}
	public class Pinpai{
		public String id;
		public String logo;
		public String name;
	}
	
}
