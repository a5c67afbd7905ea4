/*
 * Request body of six strings that Gson writes under keys identical to the field names. Every
 * field starts as null, and nothing here checks that any of them is filled before the object is
 * sent.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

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

    /**
     * The YBL-prefixed identifiers sit beside the plain TerminalID rather than replacing it, so
     * one request can carry both terminal values at once.
     */
    @SerializedName("YBLTerminalID")
    private String YBLTerminalID;

    @SerializedName("YBLUniqueID")
    private String YBLUniqueID;

    @SerializedName("TerminalID")
    private String TerminalID;

    /**
     * Remarks is free text passed through exactly as set.
     */
    @SerializedName("Remarks")
    private String Remarks;

    @SerializedName("AgentID")
    private String AgentID;

    /**
     * Gson writes this key exactly as given, in all capitals, unlike the mixed-case keys above.
     */
    @SerializedName("UPDATEDBY")
    private String UPDATEDBY;
}
