/*
 * Holds a list of address entries, each with three id-and-name pairs (pid/pname, cid/cname,
 * aid/aname) plus the address and a postcode.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part4GetAdrBean {
	public List<Adr> adrList;
	public class Adr{
		public String address;
		public String aid;
		public String aname;
		public String cid;
		public String cname;
		public String pid;
		public String pname;
		public String postcode;
		
	}
}
