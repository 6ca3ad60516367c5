/*
 * Wraps org.json's JSONArray so that nested arrays, objects and callback strings come back as this
 * package's JsArray, JsObject and JsCallback types.
 */
package com.mellalix.novelsdk.js.structure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsArray extends JSONArray {

    public JsArray(String json) throws JSONException {
        super(json);
    }

    public JsArray getJsArray(int key) throws JSONException {
        // getJSONArray throws JSONException when the index is out of range or the element is not
        // an array.
        JSONArray jsonArray = getJSONArray(key);
        // Serializing and reparsing the element yields a separate JsArray copy.
        return new JsArray(jsonArray.toString());
    }

    public JsCallback getJsCallback(int key) throws JSONException {
        return new JsCallback(getString(key));
    }

    public JsObject getJsObject(int key) throws JSONException {
        JSONObject jsonObject = getJSONObject(key);
        return new JsObject(jsonObject.toString());
    }

}
