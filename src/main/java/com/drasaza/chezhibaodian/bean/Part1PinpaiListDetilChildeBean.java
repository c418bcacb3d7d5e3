/*
 * Holds a list of Guzhang entries, each giving an issue, its system and a count that is kept as a
 * string.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1PinpaiListDetilChildeBean {
	public List<Guzhang> Childe;
	public class Guzhang{
		public String issue;
		public String count;
		public String system;
	}
}
