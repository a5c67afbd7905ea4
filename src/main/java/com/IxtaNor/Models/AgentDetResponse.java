/*
 * Response that adds a list of AgentData, read from the "AgentData" key, to what APIResponse
 * declares; the list has no initial value, so it stays null when the key is absent.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgentDetResponse extends APIResponse {

    public ArrayList<AgentData> getAgentData() {
        return AgentData;
    }

    public void setAgentData(ArrayList<AgentData> agentData) {
        AgentData = agentData;
    }

    @SerializedName("AgentData")
    private ArrayList<AgentData> AgentData;
}
