/*
 * Holds a list of complaint records; each record carries rating, status, reply and display strings
 * plus one nested step object that holds six step strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class MyTousuBean {
public List<MyTousu> list;
public class MyTousu{
public String Cpid;
public String common;
public String cs;
public String date;
public String huifu;
public String ispf;
public String pingfen;
public String show;
public String stars;
public String status;
public step step;
public String stepid;
public String title;
}
public class step{
    public String step1;
    public String step2;
    public String step3;
    public String step4;
    public String step5;
    public String step6;
    /**
     * Joins the six steps in order with "==" between them; a null step prints as "null", so step1
     * "a", step2 "b" and the rest unset gives "a==b==null==null==null==null".
     */
    public String toString(){
        return step1+"=="+step2+"=="+step3+"=="+step4+"=="+step5+"=="+step6;
    	
    }
}
}
