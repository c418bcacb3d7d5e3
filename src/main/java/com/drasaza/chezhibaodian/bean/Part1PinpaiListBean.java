/*
 * Nests three levels: each chexiList names a brand and lists its Chexing series, and each Chexing
 * carries logo, id, name and attribute plus Guzhang entries with two title strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1PinpaiListBean {
	public List<chexiList> pinpailist2;
	
	public class chexiList{
		public String  brand;
		public List<Chexing> series;
	}
	public class Chexing{
		public String logo;
		public String id;
		public String name;
		public String attribute;
		public List<Guzhang> issue;
	}
	public class Guzhang{
		public String ctitle;
		public String ptitle;
	}
}
