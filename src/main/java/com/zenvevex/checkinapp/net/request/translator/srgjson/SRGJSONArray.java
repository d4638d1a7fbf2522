/*
 * Adds to JSONArray an element accessor that yields the richer SRGJSONObject type.
 */
package com.zenvevex.checkinapp.net.request.translator.srgjson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRGJSONArray extends JSONArray {

  public SRGJSONArray(String json) throws JSONException {
    super(json);
  }

  @Override
  public SRGJSONObject optJSONObject(int index) {
    JSONObject object = super.optJSONObject(index);
    if (object == null) {
      return null;
    }
    // The element is rebuilt from its JSON text as a new SRGJSONObject, because a parsed
    // JSONObject cannot be cast to the subclass; changes to the returned object do not reach this
    // array.
    try {
      return new SRGJSONObject(object.toString());
    } catch (JSONException ignored) {
      return null;
    }
  }
}
