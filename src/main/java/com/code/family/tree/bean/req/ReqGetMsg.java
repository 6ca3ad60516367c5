/*
 * Mutable request bean carrying a person id, a read-state string and an admin flag through plain
 * getters and setters; admin is false until setAdmin is called, and BaseOa's toString prints all
 * three as JSON.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqGetMsg extends BaseOa {
    private String personId;
    private String readState;
    private boolean admin;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }
}
