/*
 * Holds one shared preference key string, IS_FIRST.
 */
package com.tortemex.hxedu.constant;

public class Constants {

	public static final String IS_FIRST = "IS_FIRST";
	
}
