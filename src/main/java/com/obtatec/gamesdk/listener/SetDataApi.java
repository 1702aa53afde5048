/*
 * Lets each notice part fill itself from one shared, already parsed notice JSON object.
 */
package com.obtatec.gamesdk.listener;

import org.json.JSONObject;

public interface SetDataApi {
    public void setData(JSONObject data);
}
