package com.IxtaNor.Models;

import b.a.a.v.c_2;

public class AgentDetRequest {

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }

    @c_2("TerminalID")
    private String TerminalID;
}
