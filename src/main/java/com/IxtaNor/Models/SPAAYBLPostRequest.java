package com.IxtaNor.Models;

import b.a.a.v.c_2;

public class SPAAYBLPostRequest {

    public String getLstrInput() {
        return lstrInput;
    }

    public void setLstrInput(String lstrInput) {
        this.lstrInput = lstrInput;
    }

    @c_2("lstrInput")
    private String lstrInput;
}
