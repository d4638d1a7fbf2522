/*
 * Converts one page of published items into Session objects plus the number of the next page. Each
 * array entry that is a JSON object becomes one Session, in array order. The pagination object is
 * read from the top level, beside response, not inside it.
 */
package com.zenvevex.checkinapp.net.request.translator;

import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.net.request.translator.base.Translator;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONArray;
import com.zenvevex.checkinapp.net.request.translator.srgjson.SRGJSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlannerAPIs3PublishedItemsTranslator extends Translator {

  public Result translate(String content) {
    Result result = new Result();

    SRGJSONObject jsonObject = optJSONObject(content);
    if (jsonObject == null) {
      return result;
    }

    SRGJSONArray response = jsonObject.optJSONArray("response");
    if (response == null) {
      return result;
    }

    for (int index = 0; index < response.length(); index++) {
      // Entries that are not objects give null and are skipped, so sessions can hold fewer items
      // than the array has.
      SRGJSONObject item = response.optJSONObject(index);
      if (item != null) {
        Session session = new Session();
        session.setItemId(item.optInt("id"));
        session.setTitle(item.optString("title"));
        session.setDescription(item.optString("description"));
        session.setRoomName(item.optString("room_name"));
        session.setStartTime(item.optDateIgnoreTimeZone("start_time"));
        session.setEndTime(item.optDateIgnoreTimeZone("end_time"));

        result.sessions.add(session);
      }
    }

    SRGJSONObject pagination = jsonObject.optJSONObject("pagination");
    if (pagination != null) {
      // Gives -1 when pagination has no numeric next value; with no pagination object at all
      // nextPage keeps its field default of 0, so callers see two distinct defaults.
      result.nextPage = pagination.optInt("next", -1);
    }

    return result;
  }

  public static class Result {
    /**
     * Final and filled at construction, so callers always get a list, empty when nothing parses.
     */
    public final List<Session> sessions = new ArrayList<>();
    public int nextPage;
  }
}
