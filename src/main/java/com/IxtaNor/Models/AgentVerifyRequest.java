package com.IxtaNor.Models;

import b.a.a.v.c_2;

public class AgentVerifyRequest {

    public String getSalesPersonName() {
        return SalesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        SalesPersonName = salesPersonName;
    }

    @c_2("SalesPersonName")
    private String SalesPersonName;

public String getTerminalID() {
        return TerminalID;
        }

public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
        }

@c_2("TerminalID")
private String TerminalID;


        }
