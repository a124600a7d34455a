/*
 * Volley request that POSTs a map of form parameters and passes the body, parsed as a JSONObject,
 * to a listener. Volley calls getParams to build the body. It then calls parseNetworkResponse to
 * decode the bytes with the charset from the response headers and attach cache headers, and
 * finally deliverResponse to hand the object over. An unknown charset or a body that is not valid
 * JSON becomes a ParseError for the error listener instead.
 */
package com.renbetec.entity;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
	
	//这里设置自己需要返回的格式
	private Response.Listener<JSONObject> mListener;
	private Map<String, String> mMap;
	
	public NormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Map<String, String> map) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mMap = map;
	}
		
	@Override
	protected Map<String, String> getParams() {
		//这里设置自己需要提交的参数集合
		return mMap;
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} 
		catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
		catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
	
	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
