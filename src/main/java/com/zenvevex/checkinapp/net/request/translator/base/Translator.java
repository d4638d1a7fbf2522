/*
 * Gives subclass translators lenient parsing of raw response text into the JSON wrapper types,
 * turning null or malformed input into null instead of an exception.
 */
package com.zenvevex.checkinapp.net.request.translator.base;

import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONArray;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

import org.json.JSONException;

public class Translator {

  protected SRGJSONObject optJSONObject(String content) {
    if (content == null) {
      return null;
    }

    // A JSONException from text that is not a JSON object, such as an array body, is swallowed
    // here, so callers only need a null check.
    try {
      return new SRGJSONObject(content);
    } catch (JSONException ignored) {
      return null;
    }
  }

  protected SRGJSONArray optJSONArray(String content) {
    if (content == null) {
      return null;
    }

    try {
      return new SRGJSONArray(content);
    } catch (JSONException ignored) {
      return null;
    }
  }
}
