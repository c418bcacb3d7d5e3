/*
 * Holds a list of Data entries, each with userid, name, nick, password and logoPath strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

    
public class RegisterBean {
	public List<Data> list;
	
	public class Data{
		public String logoPath;
		public String name;
		public String nick;
		public String password;
		public String userid;
	}
}
