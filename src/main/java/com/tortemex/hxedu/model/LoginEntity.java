/*
 * The login reply: state, msg and a data object that carries the session token.
 */
package com.tortemex.hxedu.model;

public class LoginEntity {
    public String state;
    public String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public String token;
    }
}
