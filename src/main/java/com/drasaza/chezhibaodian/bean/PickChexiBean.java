/*
 * Nests three levels: each Chexi names a brand and lists DetialChexi series, each with attribute,
 * id, logo and name plus guzhang entries holding two title strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickChexiBean {
	public List<Chexi> chexiList;
	
	public class Chexi{
		public String brand;
		public List<DetialChexi> series;
	}
	public class DetialChexi{
		public String attribute;
		public String id;
		public String logo;
		public String name;
		public List<guzhang> issue;
	}
	public class guzhang{
		public String ctitle;
		public String ptitle;
	}
}
