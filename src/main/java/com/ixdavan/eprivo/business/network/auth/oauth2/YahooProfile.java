/*
 * Maps a user profile JSON through Gson, using field names that must match the JSON keys name,
 * email, picture and phone_number. fromJSON returns null for empty input and for malformed JSON;
 * in the second case it prints the syntax error.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.JsonSyntaxException;

public class YahooProfile {
  private String name;
  private String email;
  private String picture;
  private String phone_number;

  public static YahooProfile fromJSON(String json) {
    YahooProfile yahooProfile = null;
    try {
      if (!TextUtils.isEmpty(json)) {
        yahooProfile = EprivoUtils.getGson().fromJson(json, YahooProfile.class);
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return yahooProfile;
  }

  public String toJSON() {
    return EprivoUtils.getGson().toJson(this);
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getPicture() {
    return picture;
  }

  public String getPhone_number() {
    return phone_number;
  }
}
