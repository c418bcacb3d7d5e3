/*
 * Flat holder of a user profile as strings: names, contact data, sex, birth, sign and image, plus
 * the vehicle's brand, series and model, each kept both as a value and as a separate name field.
 */
package com.drasaza.chezhibaodian.bean;

public class MyZiliaoBean {
public String rname;
public String uname;
public String email;
public String phone;
public String mobile;
public String qq;
public String sex;
public String birth;
public String autosign;
public String img;
public String brand;
public String brandName;
public String series;
public String seriesName;
public String model;
public String modelName;
public String carriageNumber;
public String engineNumber;
}
