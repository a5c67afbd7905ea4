/*
 * Wraps one string, lstrInput, as the whole request body; Gson writes it under the key
 * "lstrInput", and it stays null until set.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

public class SPAAYBLPostRequest {

    public String getLstrInput() {
        return lstrInput;
    }

    public void setLstrInput(String lstrInput) {
        this.lstrInput = lstrInput;
    }

    @SerializedName("lstrInput")
    private String lstrInput;
}
