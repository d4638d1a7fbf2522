/*
 * Pulls the error_description text from a JSON error body, giving an empty string when the body
 * cannot be parsed and null when the key is missing or JSON null.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

public class ErrorTranslator extends Translator {

  public String translate(String content) {
    SRGJSONObject jsonObject = optJSONObject(content);
    return (jsonObject != null) ? jsonObject.optString("error_description") : "";
  }
}
