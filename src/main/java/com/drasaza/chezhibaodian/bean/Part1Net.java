/*
 * Holds a list of news items, each with title, source, contents, date, url, id, type and typeid
 * strings; the list is null until assigned.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part1Net {
	public List<NewsData> Part1NetNews;
	public class NewsData{
		public String contents;
		public String date;
		public String id;
		public String source;
		public String title;
		public String type;
		public String typeid;
		public String url;
	}
	
}
