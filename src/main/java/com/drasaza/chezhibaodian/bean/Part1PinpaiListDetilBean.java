/*
 * Holds a list of detil entries, each describing one vehicle by logo, brand, series, year,
 * transmission, engine and two attribute strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;


public class Part1PinpaiListDetilBean {
	public List<detil> Part1ListDetil;
	public class detil{
		public String logo;
		public String brand;
		public String series;
		public String CarAttribute;
		public String year;
		public String transmission;
		public String engine;
		public String brandAttribute;
	}
}
