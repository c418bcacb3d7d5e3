/*
 * Holds a list of sousuo entries whose ten fields match those of TousuBean's Tousu one for one,
 * yet the two are distinct types and cannot be assigned to each other.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class sousuoBean {
  public List<sousuo> list;
  public  class sousuo{
	  public String brandname;
	  public String bw;
		public String cpid;
		public String date;
		public String fwtd;
		public String modelsname;
		public String question;
		public String seriesname;
		public String tsbw;
		public String tslx;
  }

}
