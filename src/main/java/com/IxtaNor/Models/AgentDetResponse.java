package com.IxtaNor.Models;

import b.a.a.v.c_2;

import java.util.ArrayList;

public class AgentDetResponse extends APIResponse {

    public ArrayList<AgentData> getAgentData() {
        return AgentData;
    }

    public void setAgentData(ArrayList<AgentData> agentData) {
        AgentData = agentData;
    }

    @c_2("AgentData")
    private ArrayList<AgentData> AgentData;
}
