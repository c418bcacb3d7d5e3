/*
 * Holds app-wide constants: the request codes for camera and gallery results, and the about text.
 */
package com.drasaza.chezhibaodian.utils;

/**
 * 项目配置文件
 * 
 */
public class ProjectConfig {

	// 拍照请求码
	public static final int TAKE_PHOTO_CODE = 1;
	// 相册请求码
	public static final int OPEN_IMAGES_CODE = 2;

	/**
	 * Unlike the request codes, this is not final.
	 */
	public static String about = " 车质宝典 Copyright @ 2015";
}
