/*
 * One state entry with an ID and a name, both strings preset to empty, so the getters stay
 * non-null unless a setter is passed null.
 */
package com.IxtaNor.Models;

import java.io.Serializable;

public class StateData implements Serializable {

    private String StateID="";
    private String StateName="";

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }


}
