/*
 * Holds the Status, Message and Error values of a service reply, readable through getters; nothing
 * here sets them.
 */
package com.IxtaNor.Models;

/**
 * The fields that every JSON service reply carries.
 */
public class APIResponse {

    private String Status;
    private String Message;
    private String Error;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getError() {
        return Error;
    }
}
