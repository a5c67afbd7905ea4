/*
 * Response adding a list of StateData to APIResponse; the list starts empty, so getStateData
 * returns non-null unless setStateData was given null.
 */
package com.IxtaNor.Models;

import java.util.ArrayList;

public class StateResponse extends APIResponse {

    public ArrayList<StateData> getStateData() {
        return StateData;
    }

    public void setStateData(ArrayList<StateData> stateData) {
        StateData = stateData;
    }

    private ArrayList<StateData> StateData = new ArrayList<>();
}
