/*
 * Flat holder of complaint details as public String fields: the person's contact data, vehicle
 * brand, series, model, engine, carriage and buy time, and the complaint content, type and issue
 * time, with no checks on any value.
 */
package com.drasaza.chezhibaodian.bean;

public class MyTousuDetil {
public String email;
public String address;
public String age;
public String attribute;
public String brand;
public String buytime;
public String carriage;
public String content;
public String engine;
public String issuetime;
public String lname;
public String mobile;
public String model;
public String occ;
public String phone;
public String series;
public String sex;
public String sign;
public String type;
public String uname;
}
