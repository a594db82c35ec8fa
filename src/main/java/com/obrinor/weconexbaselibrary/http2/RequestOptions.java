/*
 * Mutable holder for per-request settings passed to HttpEngine.execute: a NameValueList, a request
 * body, files to upload, two okhttp MediaType values and a timeout. Fields stay null, or 0 for the
 * timeout, until their setters are called.
 */
package com.obrinor.weconexbaselibrary.http2;

import com.obrinor.weconexbaselibrary.http.model.NameValueList;

import java.util.List;

import okhttp3.MediaType;

public class RequestOptions {
	/**
	 * Distinct flags for form-encoded and JSON request types, 1 and 2.
	 */
	public static final int TYPE_FORM = 0x01;
	public static final int TYPE_JSON = 0x02;
	
	
	private NameValueList encoder;
	private MediaType mediaType;
	private List<FormFile> files;
	private int timeout;
	private MediaType contentType;
	/**
	 * Typed as Object, so any body value can be stored here.
	 */
	private Object body;
	
	public MediaType getMediaType() {
		return mediaType;
	}
	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}
	public NameValueList getEncoder() {
		return encoder;
	}
	public void setEncoder(NameValueList encoder) {
		this.encoder = encoder;
	}
	public List<FormFile> getFiles() {
		return files;
	}
	public void setFiles(List<FormFile> files) {
		this.files = files;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public MediaType getContentType() {
		return contentType;
	}
	public void setContentType(MediaType contentType) {
		this.contentType = contentType;
	}
	public Object getBody() {
		return body;
	}
	public void setBody(Object body) {
		this.body = body;
	}
}
