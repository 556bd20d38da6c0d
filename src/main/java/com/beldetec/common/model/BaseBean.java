/*
 * Response envelope: status selects the callback, and data and msg are forwarded to it.
 */
package com.beldetec.common.model;

public class BaseBean {
    public String data;
    public String msg;
    public int status;
}
