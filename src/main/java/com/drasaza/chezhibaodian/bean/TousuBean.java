/*
 * Holds a list of Tousu entries with brand, series and model names, a question, a date, cpid and
 * the strings bw, fwtd, tsbw and tslx; the list is null until assigned.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class TousuBean {
public List<Tousu> list;
public class Tousu{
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
