/*
 * Mirrors JsArray for objects: keyed getters return nested values as JsArray, JsObject or
 * JsCallback, each rebuilt from its JSON text.
 */
package com.mellalix.novelsdk.js.structure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsObject extends JSONObject {

    public JsObject(String json) throws JSONException {
        super(json);
    }

    public JsArray getJsArray(String key) throws JSONException {
        JSONArray jsonArray = getJSONArray(key);
        return new JsArray(jsonArray.toString());
    }

    public JsCallback getJsCallback(String key) throws JSONException {
        // An absent key throws JSONException; the string goes to JsCallback unparsed.
        return new JsCallback(getString(key));
    }
    public JsObject getJsObject(String key) throws JSONException {
        JSONObject jsonObject = getJSONObject(key);
        return new JsObject(jsonObject.toString());
    }
}
