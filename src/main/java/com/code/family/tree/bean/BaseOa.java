/*
 * Base for the request and response beans; toString renders any subclass's fields as JSON using
 * Gson.
 */
package com.code.family.tree.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseOa implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
