/*
 * Reads the "endpoint" field from a JSON response body and keeps it so it can be fetched later
 * through getEndpoint.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

public class ConferenceDirectoryFindByCodeTranslator extends Translator {

  private String endpoint;

  public String getEndpoint() {
    return endpoint;
  }

  /**
   * Leaves endpoint unchanged when the content is null or is not a JSON object; a missing or
   * JSON-null key sets it to null.
   */
  public void translate(String content) {
    SRGJSONObject jsonObject = optJSONObject(content);

    if (jsonObject != null) {
      endpoint = jsonObject.optString("endpoint");
    }
  }
}
