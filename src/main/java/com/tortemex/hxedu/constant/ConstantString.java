package com.tortemex.hxedu.constant;

public class ConstantString {

	/** 应用名, 启动时从 R.string.app_name 读取 */
	public static String APP_NAME;

}
