/*
 * Checks that GsonRequest turns a JSON body into the given class, mapping snake_case keys such as
 * post_title onto camelCase fields. It also checks that broken JSON reaches the error listener as
 * a ParseError. answer drives parsing and delivery directly without a request queue, and appends
 * whatever reaches either listener to delivered in call order.
 */
package com.lorlemex.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    static class Post {
        String postTitle;
        int commentCount;
    }

    /**
     * Shared across both answer calls in a test, so index 0 holds the first answer's result and 1
     * the second's.
     */
    private final List<Object> delivered = new ArrayList<Object>();

    private void answer(String json) {
        GsonRequest<Post> request = new GsonRequest<Post>(Request.Method.GET, Constant.WEBSITE, Post.class,
                new Response.Listener<Post>() {
                    public void onResponse(Post post) {
                        delivered.add(post);
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        delivered.add(error);
                    }
                });
        // isSuccess on the parsed Response picks which listener gets the result.
        Response<Post> response = request.parseNetworkResponse(new NetworkResponse(json.getBytes()));
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }

    @Test
    public void answerBecomesTheTypedObjectOrAParseError() {
        answer("{\"post_title\": \"match\", \"comment_count\": 3}");
        Post post = (Post) delivered.get(0);
        assertEquals("match", post.postTitle);
        assertEquals(3, post.commentCount);

        // Truncated JSON must fail parsing rather than give a half-filled Post.
        answer("{\"post_title\": ");
        assertTrue(delivered.get(1) instanceof ParseError);
    }
}
