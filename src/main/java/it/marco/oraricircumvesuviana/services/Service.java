/*
 * Base for the request classes: a subclass fixes a request name and a URL, and the shared Volley
 * queue then sends one of four requests. These are a GET for text, a GET for a JSON array, a
 * request with a JSON body, or a blocking text request. Every asynchronous send uses the same
 * retry policy. When the caller passes null, each falls back to an error listener that only logs.
 */
package it.marco.oraricircumvesuviana.services;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import it.marco.oraricircumvesuviana.helpers.Logger;
import it.marco.oraricircumvesuviana.network.VolleySingleton;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Service {
    /**
     * Sixty seconds per attempt; with zero retries and backoff 1.0 in mRetryPolicy, a request is
     * tried once and fails after this timeout.
     */
    public static final int TIMEOUT_MS = 60 * 1000;
	private String mNameRequest;
	private String mUrl;
	private final RequestQueue mRequestQueue;
	private final DefaultRetryPolicy mRetryPolicy;
	private final Response.ErrorListener mErrorListener;
	/**
	 * Logger tagged with the request name, which subclasses pass as their simple class name.
	 */
	protected Logger log;

    protected Service(String nameRequest, String url){
        mNameRequest = nameRequest;
        mUrl = url;
        log = new Logger(nameRequest);

        mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        mRetryPolicy = new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f);

        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log.e(error.toString());
            }
        };
    }

	public void sendRequest(Response.Listener<String> successListener, Response.ErrorListener errorListener){
		// A null errorListener is replaced by mErrorListener, so failures are still logged.
		Response.ErrorListener listener = errorListener == null ? mErrorListener : errorListener;

		//create request
       StringRequest request = new StringRequest(Request.Method.GET, mUrl, successListener,listener);

       // set retry policy
		request.setRetryPolicy(mRetryPolicy);

        // add request
        mRequestQueue.add(request);

        log.i("Send request: " + mUrl);
	}

    public void sendJsonArrayRequest(Response.Listener<JSONArray> successListener, Response.ErrorListener errorListener){
        Response.ErrorListener listener = errorListener == null ? mErrorListener : errorListener;

        //create request
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, mUrl, successListener,listener);

        // set retry policy
        request.setRetryPolicy(mRetryPolicy);

        // add request
        mRequestQueue.add(request);

        log.i("Send request:" + mUrl);
    }

    /**
     * params become the JSON body; with a non-null body Volley's JsonObjectRequest uses POST, and
     * the response arrives as a JSONObject.
     */
    public void sendPostJsonArrayRequest(Map<String, String> params, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener){
        Response.ErrorListener listener = errorListener == null ? mErrorListener : errorListener;

        //create request
        JsonObjectRequest request = new JsonObjectRequest(mUrl, new JSONObject(params), successListener, listener);

        // set retry policy
        request.setRetryPolicy(mRetryPolicy);

        // add request
        mRequestQueue.add(request);

        log.i("Send request:" + mUrl);
    }

    /**
     * Blocks the calling thread on the RequestFuture until Volley finishes. Returns the body text,
     * or null when the wait is interrupted or the request fails. No retry policy is set here, so
     * Volley's default applies.
     */
    public String sendSyncRequest(){
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, mUrl, future, future);
        mRequestQueue.add(request);
        log.i("Send Request: " + mUrl);
        try {
            return  future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
