/*
 * Holds a list of question-and-answer entries, each with question, answer, content, file path, id
 * and two time strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class Part3DetailDayiBean {
	public List<Content> mlist;
	public class Content{
		public String Answer;
		public String AnswerTime;
		public String Content;
		public String FilePath;
		public String Id;
		public String IssueDate;
		public String Question;
		
	}
}
