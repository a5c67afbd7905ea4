/*
 * Request body carrying only a terminal ID, which Gson writes under the key "TerminalID"; the
 * field is null until set.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

public class AgentDetRequest {

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }

    @SerializedName("TerminalID")
    private String TerminalID;
}
