/*
 * Fetches one page of published items with a GET resolved against the stored event base URL. For
 * example, perPage 50 and page 2 give
 * "/planner_apis/3/published_items?per_page=50&page=2&access_token=…". Its timeout is 180 seconds,
 * against 10 for the other requests here.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.net.request.request.base.Request;

/**
 * PlannerAPIs3PublishedItemsRequest class
 */
public class PlannerAPIs3PublishedItemsRequest extends Request {

    private final String accessToken;
    private final int perPage;
    private final int page;

    public PlannerAPIs3PublishedItemsRequest(final Context context, final String accessToken, final int perPage, final int page, Callback callback) {
        super(context, callback);
        this.accessToken = accessToken;
        this.perPage = perPage;
        this.page = page;
        setTimeoutSeconds(180);
    }

    @Override
    public Void doInBackground(Void... objs) {
        final String url = "/planner_apis/3/published_items?per_page=" + perPage + "&page=" + page;
        get(url + "&access_token=" + accessToken);
        return null;
    }
}
