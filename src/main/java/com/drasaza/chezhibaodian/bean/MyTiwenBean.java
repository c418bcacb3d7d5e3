/*
 * Holds a list of records, each pairing a question with its answer, plus a path, a type, an id and
 * a date.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class MyTiwenBean {
public List<Mytiwen> list;
public class Mytiwen{
public String answer;
public String date;
public String id;
public String path;
public String question;
public String type;
}
}
