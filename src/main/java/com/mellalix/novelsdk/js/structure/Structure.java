/*
 * Splits a tagged string whose first character names the kind of value and whose text from the
 * third character on holds it; each getter returns that text converted only when the tag matches.
 */
package com.mellalix.novelsdk.js.structure;

import org.json.JSONException;

public class Structure {
    public String value;
    public String type;

    public Structure(String jsonString) {
        // Index 1 is skipped, so "N_3.5" gives type N and value 3.5; input under two characters
        // throws.
        this.value = jsonString.substring(2);
        this.type = jsonString.substring(0,1);
    }

    public JsCallback getCallback() {
        return this.isCallback()?new JsCallback(this.value):null;
    }

    public float getNumber() {
        // A non-numeric payload tagged N throws NumberFormatException.
        return this.isNumber()?Float.parseFloat(this.value):0;
    }

    public JsObject getObject() {
        try {
            return this.isObject()?new JsObject(this.value):null;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getString() {
        return this.isString()?this.value:null;
    }

    public boolean isCallback() {
        return this.type.equals("F");
    }

    public boolean isNumber() {
        return this.type.equals("N");
    }

    public boolean isObject() {
        return this.type.equals("O");
    }

    public boolean isString() {
        return this.type.equals("S");
    }

}
