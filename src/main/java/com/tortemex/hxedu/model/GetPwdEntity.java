package com.tortemex.hxedu.model;

public class GetPwdEntity {
    public String state;
    public String msg;
}
