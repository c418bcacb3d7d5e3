/*
 * Nests comments with replies: each AllPinglun has a count string and a list of Pinglun, and each
 * Pinglun has p_-prefixed fields plus one Huifu with matching h_-prefixed fields.
 */
package com.drasaza.chezhibaodian.bean;

import java.util.List;

public class TousuPinglunBean {
public List<AllPinglun> allList;
public class AllPinglun{
	public String count;
	public List<Pinglun> list;
}
public class Pinglun{
public String p_id;
public String p_content;
public String p_time;
public String p_logo;
public String p_uid;
public String p_uname;


/**
 * Each Pinglun holds at most one reply; the field stays null when none is set.
 */
public Huifu huifu;
}
public class Huifu{
public String h_content;
public String h_id;
public String h_logo;
public String h_time;
public String h_uid;
public String h_uname;
}

}
