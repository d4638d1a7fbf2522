/*
 * Downloads every published session page by page, PER_PAGE items at a time, and reports them as
 * one array. execute clears the accumulated list and calls executeNextPage, which requests the
 * page in nextPage; each response's sessions are appended and the translator's nextPage decides
 * whether another request follows, so the paging state lives in the instance between callbacks.
 * For example, pages of 250, 250 and 10 sessions, the last reporting a negative nextPage, end in
 * one callback carrying 510 sessions.
 */
package com.zenvevex.checkinapp.net.procedure;

import android.content.Context;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs3PublishedItemsRequest;
import com.zenvevex.checkinapp.net.request.translator.PlannerAPIs3PublishedItemsTranslator;

import java.util.ArrayList;
import java.util.List;

public class PlannerAPIs3PublishedItemsHandler
{
    public interface Callback
    {
        void onCompletion(ErrorCode errorCode, Session[] sessions);
    }

    private static final int PER_PAGE = 250;

    private final Context context;
    private final Token token;
    private final Callback callback;

    /**
     * Page number for the next request; the translator's value replaces it after each response,
     * and any negative value ends paging.
     */
    private int nextPage;
    /**
     * Null until execute runs; holds the sessions of all pages fetched so far.
     */
    private ArrayList<Session> sessions;

    public PlannerAPIs3PublishedItemsHandler(final Context context,
                                             final Token token,
                                             final Callback callback)
    {
        this.context = context;
        this.token = token;
        this.callback = callback;

        // Paging starts at page 1; execute does not reset this, so a later run starts from
        // whatever value the previous run left.
        nextPage = 1;
    }

    /**
     * Begins the job of pulling all of the published items.
     */
    public void execute()
    {
        sessions = new ArrayList<>();
        executeNextPage();
    }


    /**
     * Ignores a null page list and any call made before execute has created the list.
     */
    private void addAll(List<Session> sessions)
    {
        if (this.sessions != null)
        {
            if (sessions != null)
            {
                this.sessions.addAll(sessions);
            }
        }
    }

    /**
     * Returns an empty array rather than null when execute has not run.
     */
    private Session[] getSessions()
    {
        if (this.sessions == null)
        {
            return new Session[0];
        }
        else
        {
            return this.sessions.toArray(new Session[0]);
        }
    }


    private void executeNextPage()
    {
        // With a negative page or no token the fetch ends here with no error, reporting the
        // sessions gathered so far; a null token therefore yields an empty array.
        if (nextPage < 0
                || token == null)
        {
            if (callback != null)
            {
                callback.onCompletion(null, getSessions());
            }
        }
        else
        {
            new PlannerAPIs3PublishedItemsRequest(context,
                    token.getAccessToken(),
                    PER_PAGE, nextPage,
                    (errorCode, result) ->
                    {
                        // An error on any page discards the pages already fetched: the caller gets
                        // only the error code and a null array.
                        if (errorCode != null)
                        {
                            if (callback != null)
                            {
                                callback.onCompletion(errorCode, null);
                            }
                        }
                        else
                        {
                            PlannerAPIs3PublishedItemsTranslator.Result translatedResult =
                                    new PlannerAPIs3PublishedItemsTranslator()
                                            .translate(result);

                            nextPage = translatedResult.nextPage;

                            // An empty page also ends paging, even if the translator reported a
                            // non-negative nextPage.
                            if (translatedResult.sessions.isEmpty())
                            {
                                if (callback != null)
                                {
                                    callback.onCompletion(null, getSessions());
                                }
                            }
                            else
                            {
                                addAll(translatedResult.sessions);

                                // Each page request is issued from the previous one's callback,
                                // and the chain continues until a negative nextPage or an empty
                                // page.
                                executeNextPage();
                            }
                        }
                    })
                    .execute();
        }
    }
}
