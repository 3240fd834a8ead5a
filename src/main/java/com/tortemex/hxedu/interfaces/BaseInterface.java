/*
 * Contract for screens: view and data setup, a connectivity check, and showing and hiding a
 * loading indicator.
 */
package com.tortemex.hxedu.interfaces;

public interface BaseInterface {
	void initView();

	void initData();

	boolean isInternetConnected();

	void showLoading();

	void hideLoading();
}
