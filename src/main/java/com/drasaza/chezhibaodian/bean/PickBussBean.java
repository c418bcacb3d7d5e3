/*
 * Holds a list of entries, each with an id, a name, an address and a telephone string.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickBussBean {
	public List<myBussData> bussList;
	
	public class myBussData{
		public String Address;
		public String Id;
		public String Name;
		public String TelePhone;
	}
}
