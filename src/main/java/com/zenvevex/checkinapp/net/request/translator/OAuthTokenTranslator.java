/*
 * Turns an OAuth token JSON body into a Token holding the access token, the refresh token and an
 * absolute expiry time; returns null when the body is not a JSON object.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

public class OAuthTokenTranslator extends Translator {

  public Token translate(String content) {
    SRGJSONObject jsonObject = optJSONObject(content);

    if (jsonObject == null) {
      return null;
    }

    String accessToken = jsonObject.optString("access_token");
    String refreshToken = jsonObject.optString("refresh_token");
    // expires_in is in seconds and is added to the current time in milliseconds, so 3600 gives now
    // plus 3,600,000 ms; a missing value reads as 0, so the token expires now.
    long expiration = new UTCDate().getTime() + jsonObject.optLong("expires_in") * 1000L;

    return new Token(accessToken, refreshToken, new UTCDate(expiration));
  }
}
