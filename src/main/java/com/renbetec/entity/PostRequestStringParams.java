/*
 * Volley POST request that sends the map given at construction as form parameters and delivers the
 * raw body as a String. The body is decoded with the charset named in the response headers and
 * cached according to those headers. Any exception during decoding, not only an unknown charset,
 * is turned into a ParseError and sent to the error listener.
 */
package com.renbetec.entity;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PostRequestStringParams extends Request<String> {

	//这里设置自己需要返回的格式
	private Response.Listener<String> mListener;
	private Map<String, String> mMap;

	public PostRequestStringParams(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,Map<String, String> map) {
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
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)), HttpHeaderParser.parseCacheHeaders(response));
		} 
		catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
		catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
