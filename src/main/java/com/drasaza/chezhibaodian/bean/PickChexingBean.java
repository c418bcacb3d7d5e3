/*
 * Holds a list of chexing entries with Id, Serise_Id and Model_-prefixed strings; values such as
 * order, state and year are kept as strings too.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class PickChexingBean {
	public List<chexing> chexingList;
	
	public class chexing{
		public String Id;
		public String Model_Belongsyear;
		public String Model_File;	
		public String Model_Initials;
		public String Model_Name;
		public String Model_Order;
		public String Model_Pic;
		public String Model_State;
		public String Serise_Id;
	}
}
