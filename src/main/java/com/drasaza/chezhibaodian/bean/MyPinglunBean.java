/*
 * Holds a list of comment records, each with content, title, type, id and two date strings; the
 * list stays null until something assigns it.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class MyPinglunBean {
public List<myPinglun> list;
public class myPinglun{
    public String content;
    public String date;
    public String id;
    public String issuedate;
    public String title;
    public String type;
}

}
