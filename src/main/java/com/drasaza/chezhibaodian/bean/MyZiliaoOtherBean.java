/*
 * Flat holder of a complaint form as strings, combining location ids (lid, pid, cid, cpid with
 * city and pro), contact data, the vehicle's brand, series and model with their separate id
 * fields, and the complaint content, type, image and issue time.
 */
package com.drasaza.chezhibaodian.bean;

public class MyZiliaoOtherBean {

public String lid;
public String city;
public String pro;
public String cpid;
public String cid;
public String pid;
public String uname;
public String email;
public String mobile;
public String phone;
public String lname;
public String address;
public String brand;
public String series;
public String model;
public String buytime;
public String engine;
public String carriage;
public String tsbw;
public String tsfw;
public String content;
public String type;
public String image;
public String issuetime;

public String brandId;
public String occ;
public String question;
public String modelId;

public String seriesId;
public String sign;
public String sex;
public  String age;
public String attribute;
}
