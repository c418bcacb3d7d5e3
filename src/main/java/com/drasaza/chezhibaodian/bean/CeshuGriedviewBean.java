/*
 * Holds a list of id and name entries; the constructor starts it as an empty list, so callers can
 * add entries without first checking for null.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.ArrayList;

public class CeshuGriedviewBean {
    public ArrayList<butContent> rel;
    public CeshuGriedviewBean(){
        rel=new ArrayList<CeshuGriedviewBean.butContent>();

    }
public class butContent {
public String id;
public String name;
}
}
