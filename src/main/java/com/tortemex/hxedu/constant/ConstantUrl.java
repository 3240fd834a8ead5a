/*
 * Server base address and the account and content endpoint paths that the screens request.
 */
package com.tortemex.hxedu.constant;

public class ConstantUrl {

	public static final String BASE = "http://203.0.113.10/hexi/clientapi.php";


	public static final String ACCOUNT_LOGIN = "/Account/login";
	public static final String ACCOUNT_LOGOUT = "/Account/logout";
	public static final String ACCOUNT_FIND_PWD = "/Account/modifyPwd";

	public static final String CONTENT_GETINDEXLIST = "/Content/getIndexList";
	public static final String CONTENT_GETNEWSLIST = "/Content/getNewsList";

}
