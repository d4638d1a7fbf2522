/*
 * Builds an Admissibility from the response object of a JSON body and returns an instance even
 * when nothing can be read.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.model.Admissibility;
import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

public class PlannerAPIs1AdmissibilityTranslator extends Translator {

  public Admissibility translate(String content) {
    // Created up front so that unparseable content or a missing response object yields a default
    // Admissibility rather than null.
    Admissibility admissibility = new Admissibility();

    SRGJSONObject jsonObject = optJSONObject(content);
    if (jsonObject == null) {
      return admissibility;
    }

    SRGJSONObject response = jsonObject.optJSONObject("response");
    if (response == null) {
      return admissibility;
    }

    // optBoolean yields false when admissible is missing, so absent data reads as not admissible.
    admissibility.setAdmissible(response.optBoolean("admissible"));
    admissibility.setMessage(response.optString("message"));

    return admissibility;
  }
}
