/*
 * Request body pairing a terminal ID with a sales person's name, which Gson writes under the keys
 * "TerminalID" and "SalesPersonName"; both fields stay null until their setters are called.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

public class AgentVerifyRequest {

    public String getSalesPersonName() {
        return SalesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        SalesPersonName = salesPersonName;
    }

    @SerializedName("SalesPersonName")
    private String SalesPersonName;

public String getTerminalID() {
        return TerminalID;
        }

public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
        }

@SerializedName("TerminalID")
private String TerminalID;


        }
