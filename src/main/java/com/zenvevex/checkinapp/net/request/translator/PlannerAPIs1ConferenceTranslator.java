/*
 * Parses a conference JSON body into a plain Result holding the name, the public start and end
 * dates, three numeric ids and a logo path, all read from its response object. An empty Result,
 * not null, comes back when the body or the response object is missing. Callers must therefore
 * cope with null fields and zero ids.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

public class PlannerAPIs1ConferenceTranslator extends Translator {

  public Result translate(String content) {
    Result result = new Result();

    SRGJSONObject jsonObject = optJSONObject(content);
    if (jsonObject == null) {
      return result;
    }

    SRGJSONObject response = jsonObject.optJSONObject("response");
    if (response == null) {
      return result;
    }

    result.name = response.optString("name");
    // Dates are read as local wall-clock times, with any trailing offset cut off by
    // optDateIgnoreTimeZone.
    result.publicStartDate = response.optDateIgnoreTimeZone("public_start_date");
    result.publicEndDate = response.optDateIgnoreTimeZone("public_end_date");

    // Zero stands for an id that is absent or not numeric.
    result.customerId = response.optInt("customer_id", 0);
    result.organizationId = response.optInt("organization_id", 0);
    result.conferenceId = response.optInt("conference_id", 0);

    // logoImage stays null when there is no images object.
    SRGJSONObject images = response.optJSONObject("images");
    if (images != null) {
      result.logoImage = images.optString("logo");
    }

    return result;
  }

  public static class Result {
    public String name;
    public UTCDate publicStartDate;
    public UTCDate publicEndDate;
    public String logoImage;
    public int customerId;
    public int organizationId;
    public int conferenceId;
  }
}
