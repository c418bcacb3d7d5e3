/*
 * Holds a list of TousuDetil entries with content, answer, date, id, image and url, plus brand,
 * series, seriesname and model strings.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class TousuDetilBean {
public List<TousuDetil> mlist;
public class TousuDetil{
    public String answer;
    public String brand;
    public String content;
    public String date;
    public String id;
    public String image;
    public String model;
    public String series;
    public String seriesname;
    public String url;
}
}
