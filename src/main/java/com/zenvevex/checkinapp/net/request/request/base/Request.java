/*
 * Runs one HTTP call per task on AsyncTask's background thread and hands the outcome to a Callback
 * on the main thread. A subclass sets its timeout in its constructor. Its doInBackground then
 * calls get, post, put or delete, which resolve relative paths against the stored event base URL,
 * build an OkHttp request and pass it to handleRequest. handleRequest stores an error or a body
 * through setResult, and onPostExecute delivers both. A timer started in onPreExecute cancels a
 * task still running after the timeout and reports a timeout error instead.
 */
package com.zenvevex.checkinapp.net.request.request.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.net.request.request.error.HttpStatus;
import com.zenvevex.checkinapp.net.request.translator.ErrorTranslator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.resource.Strings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * A Request will execute a request and return an answer asynchronously
 */
public abstract class Request extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        /**
         * Message received once the request is completed (or cancelled...)
         */
        void onResponse(final ErrorCode error, final String result);
    }

    /**
     * Held weakly so a pending task does not keep the Context alive; getContext can return null
     * once it has been collected.
     */
    private final WeakReference<Context> context;
    private Callback callback;
    /**
     * Written by setResult on the background thread and read in onPostExecute. After a call,
     * handleRequest leaves either an error with a null response, or a null error with the body.
     */
    private ErrorCode error;
    private String response;

    // Default timeout for request in second. Apply to each connection step of the request (connection, adding data, getting response).
    // That leads to a theorical maximum duration of: timeoutSeconds * 3 + minimum durations for needed steps
    private int timeoutSeconds = 10;

    public Request(final Context context, final Callback callback) {
        this.context = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // timeoutSeconds is read here, so setTimeoutSeconds only counts if called before execute,
        // as the subclass constructors do. Interval equals total and onTick is empty, so only
        // onFinish matters. With 10 seconds, it fires 10,000 ms after onPreExecute.
        new CountDownTimer(timeoutSeconds * 1000, timeoutSeconds * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Only a task still RUNNING is cancelled. cancel(false) does not interrupt the
                // worker thread, and a cancelled AsyncTask calls onCancelled rather than
                // onPostExecute. The callback therefore hears only this timeout error, not the
                // later HTTP outcome.
                if (Request.this.getStatus() == Status.RUNNING) {
                    Request.this.cancel(false);
                    if (callback != null)
                        callback.onResponse(new ErrorCode("timeout"), "");
                }
            }
        }.start();
    }

    public Context getContext() {
        return context != null ? context.get() : null;
    }

    protected void setTimeoutSeconds(int seconds) {
        timeoutSeconds = seconds;
    }

    private OkHttpClient getClientWithTimeouts() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns url with specified event base url
     *
     * @param url url to be modified
     * @return absolute url
     */
    protected String getURL(String url) {
        return getURL(url, Prefs.from(getContext()).getString("event_base_url"));
    }

    /**
     * Returns url with specified event base url
     *
     * @param url     url to be modified
     * @param baseURL event base url
     * @return absolute url
     */
    private String getURL(String url, String baseURL) {
        if (baseURL == null) return "";
        if (baseURL.endsWith("/")) baseURL = baseURL.substring(0, baseURL.length() - 1);
        if (url != null && !url.startsWith("/")) url = "/" + url;
        return baseURL + url;
    }

    /**
     * Sets error and response locally when request is over
     *
     * @param error    possible error encountered
     * @param response string response if no error encountered
     */
    protected void setResult(final ErrorCode error, final String response) {
        this.error = error;
        this.response = response;
    }

    protected void get(String url) {
        get(url, null);
    }

    protected void get(String url, final HashMap<Integer, String> codeMessages) {
        if (url == null) return;
        // Paths starting with "http" are used as they are, as the ping and directory lookups do;
        // anything else is joined to the stored base URL.
        if (!url.startsWith("http")) url = getURL(url);
        okhttp3.Request request = null;
        try {
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .addHeader("X-Zenvevex-Source", "android-event-guide")
                    .get()
                    .build();
        } catch (IllegalArgumentException e) {
            // An unparsable URL makes the builder throw, leaving request null; handleRequest then
            // records an error instead of making a network call.
            setResult(new ErrorCode(Strings.t(getContext(), "generic_error_message")), null);
        }
        handleRequest(request, codeMessages);
    }

    protected void post(String url, final JSONObject body) {
        post(url, body, null);
    }

    /**
     * codeMessages maps status codes to messages that replace the server's answer; key 0 covers
     * every non-2xx status not listed.
     */
    protected void post(String url, final JSONObject body, final HashMap<Integer, String> codeMessages) {
        if (url == null) return;
        if (!url.startsWith("http")) url = getURL(url);
        okhttp3.Request request = null;
        try {
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .addHeader("X-Zenvevex-Source", "android-event-guide")
                    .post(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                    .build();
        } catch (IllegalArgumentException e) {
            setResult(new ErrorCode(Strings.t(getContext(), "generic_error_message")), null);
        }
        handleRequest(request, codeMessages);
    }

    protected void put(String url, final JSONObject body) {
        if (url == null) return;
        if (!url.startsWith("http")) url = getURL(url);
        okhttp3.Request request = null;
        try {
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .addHeader("X-Zenvevex-Source", "android-event-guide")
                    .put(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                    .build();
        } catch (IllegalArgumentException e) {
            setResult(new ErrorCode(Strings.t(getContext(), "generic_error_message")), null);
        }
        handleRequest(request, null);
    }

    protected void delete(String url, final JSONObject body) {
        // Unlike put, delete returns on a null body without making a request or setting a result.
        if (url == null || body == null) return;
        if (!url.startsWith("http")) url = getURL(url);
        okhttp3.Request request = null;
        try {
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .addHeader("X-Zenvevex-Source", "android-event-guide")
                    .delete(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                    .build();
        } catch (IllegalArgumentException e) {
            setResult(new ErrorCode(Strings.t(getContext(), "generic_error_message")), null);
        }
        handleRequest(request, null);
    }

    private void handleRequest(final okhttp3.Request request, final HashMap<Integer, String> codeMessages) {
        if (request == null) {
            setResult(new ErrorCode("Invalid request"), null);
            return;
        }
        final Response response;
        try {
            OkHttpClient client = getClientWithTimeouts();
            // execute blocks this background thread until a response arrives or an OkHttp timeout
            // hits; any IOException, timeouts included, becomes the stored error.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            setResult(new ErrorCode(e), null);
            return;
        }
        // If code has specific messages
        if (codeMessages != null && codeMessages.containsKey(response.code())) {
            // A listed status wins before the body is read and keeps its code: {404: msg} turns a
            // 404 into ErrorCode(msg, 404) even when the server sent details.
            setResult(new ErrorCode(codeMessages.get(response.code()), response.code()), null);
            return;
        }

        final ResponseBody body = response.body();
        if (body == null) {
            setResult(HttpStatus.getErrorCode(response.code()), null);
            return;
        }
        final String resultBody;
        try {
            // string() reads the whole body at once; if reading fails, the default error for the
            // status is used.
            resultBody = body.string();
        } catch (IOException e) {
            setResult(HttpStatus.getErrorCode(response.code()), null);
            return;
        }
        // For a non-2xx status the order is: the key-0 message first, then the status default when
        // the body is blank, then ErrorTranslator's reading of the body. The status default is
        // also used if that reading is blank. A 2xx answer stores the body with no error.
        if (response.code() < 200 || response.code() >= 300) {
            if (codeMessages != null && codeMessages.containsKey(0)) {
                setResult(new ErrorCode(codeMessages.get(0)), null);
            } else if (StringValidator.isBlank(resultBody)) {
                setResult(HttpStatus.getErrorCode(response.code()), null);
            } else {
                String converted = new ErrorTranslator().translate(resultBody);
                if (StringValidator.isNotBlank(converted)) {
                    setResult(new ErrorCode(converted, response.code()), null);
                } else {
                    setResult(HttpStatus.getErrorCode(response.code()), null);
                }
            }
        } else {
            setResult(null, resultBody);
        }
    }

    @Override
    protected void onPostExecute(final Void obj) {
        // Runs only for tasks the timer did not cancel, passing whatever setResult last stored.
        if (callback != null) callback.onResponse(error, response);
    }

}
