package com.tortemex.hxedu.model;

public class LogoutEntity {
    public String state;
    public String msg;
}
