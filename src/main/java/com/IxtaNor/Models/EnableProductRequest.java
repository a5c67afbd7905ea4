package com.IxtaNor.Models;

import b.a.a.v.c_2;

public class EnableProductRequest {

    public String getYBLTerminalID() {
        return YBLTerminalID;
    }

    public void setYBLTerminalID(String YBLTerminalID) {
        this.YBLTerminalID = YBLTerminalID;
    }

    public String getYBLUniqueID() {
        return YBLUniqueID;
    }

    public void setYBLUniqueID(String YBLUniqueID) {
        this.YBLUniqueID = YBLUniqueID;
    }

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getAgentID() {
        return AgentID;
    }

    public void setAgentID(String agentID) {
        AgentID = agentID;
    }

    public String getUPDATEDBY() {
        return UPDATEDBY;
    }

    public void setUPDATEDBY(String UPDATEDBY) {
        this.UPDATEDBY = UPDATEDBY;
    }

    @c_2("YBLTerminalID")
    private String YBLTerminalID;

    @c_2("YBLUniqueID")
    private String YBLUniqueID;

    @c_2("TerminalID")
    private String TerminalID;

    @c_2("Remarks")
    private String Remarks;

    @c_2("AgentID")
    private String AgentID;

    @c_2("UPDATEDBY")
    private String UPDATEDBY;
}
