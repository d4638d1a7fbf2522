/*
 * Extends JSONObject with accessors that return the wrapper types for nested values, return null
 * for absent or JSON-null strings, and parse values into UTCDate. Nested objects and arrays are
 * rebuilt from their text, so the same helpers work at every depth of a response.
 */
package com.zenvevex.checkinapp.net.request.translator.srgjson;

import com.zenvevex.checkinapp.common.time.UTCDate;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRGJSONObject extends JSONObject {

  public SRGJSONObject(String json) throws JSONException {
    super(json);
  }

  @Override
  public SRGJSONArray optJSONArray(String name) {
    JSONArray array = super.optJSONArray(name);
    if (array != null) {
      try {
        return new SRGJSONArray(array.toString());
      } catch (JSONException ignored) {
        return null;
      }
    }
    return null;
  }

  @Override
  public SRGJSONObject optJSONObject(String name) {
    JSONObject object = super.optJSONObject(name);
    if (object != null) {
      try {
        return new SRGJSONObject(object.toString());
      } catch (JSONException ignored) {
        return null;
      }
    }
    return null;
  }

  @Override
  public String optString(String name) {
    // The base optString would give an empty string here; this version gives null for a missing or
    // JSON-null key.
    if (isNull(name)) {
      return null;
    }
    return super.optString(name);
  }

  /**
   * Accepts UTC timestamps ending in a literal Z, trying the form without milliseconds first and
   * then the one with them; returns null when neither pattern parses.
   */
  public UTCDate optZuluDate(String name) {
    if (isNull(name)) {
      return null;
    }
    String string = super.optString(name);

    // With a Zulu indicator
    UTCDate date = null;
    try {
      date = new UTCDate(string, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    } catch (ParseException ignored) {
    }

    // Return if date has been decoded
    if (date != null) {
      return date;
    }

    // With a Zulu indicator and millis parts
    try {
      date = new UTCDate(string, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    } catch (ParseException ignored) {
    }

    // Return result
    return date;
  }

  public UTCDate optDateIgnoreTimeZone(String name) {
    if (isNull(name)) {
      return null;
    }
    String string = super.optString(name);

    // A 25-character value is the 19-character local date-time plus a six-character offset such as
    // +02:00; dropping the last 6 characters keeps only the local part, so the offset is
    // discarded, not applied.
    if (string.length() == 25) {
      string = string.substring(0, string.length() - 6);
    }

    try {
      return new UTCDate(string, "yyyy-MM-dd'T'HH:mm:ss");
    } catch (ParseException ignored) {
      return null;
    }
  }
}
