/*
 * A reply that carries only a state and a message; replies that add nothing further extend it.
 */
package com.tortemex.sdk.model;

/**
 * 只有状态和信息的返回数据
 */
public class SimpleModel {
    public String state;
    public String msg;
}
