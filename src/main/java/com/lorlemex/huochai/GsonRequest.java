/*
 * Volley request that decodes the response body into an instance of the given class and hands it
 * to the listener on success. The shared Gson maps snake_case JSON keys onto camelCase fields.
 */
package com.lorlemex.huochai;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    private final Class<T> type;
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public GsonRequest(int method, String url, Class<T> type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The body is decoded with the charset from the Content-Type header; Volley's parser
            // falls back to ISO-8859-1 when none is given.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            result= Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both decoding failures become a ParseError, which Volley delivers to the error
            // listener instead of the success listener.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }


}
