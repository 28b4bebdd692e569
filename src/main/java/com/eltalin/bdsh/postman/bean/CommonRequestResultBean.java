package com.eltalin.bdsh.postman.bean;

/**
 * The server's answer to an action: status 1 for success, else an error text.
 */
public class CommonRequestResultBean {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
