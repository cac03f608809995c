/*
 * Blocking HTTP POST helpers over one shared OkHttpClient. Each overload builds a form or
 * multipart body from its arguments, sending null values as empty strings, and hands it to
 * execute. execute runs the call on the calling thread and returns the response. Callers must
 * therefore run these off the main thread and read the response body themselves.
 */
package com.dalribex.android.diabetes.http;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步的网络请求，在子线程中调用
 */
public class OkHttpClientManager {

	private static final OkHttpClient mOkHttpClient = new OkHttpClient();

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * With no params, as GetCarouselTask calls it, the varargs array is empty and an empty form
	 * body is posted.
	 */
	public static Response post(String url, Param... params) throws IOException {
		FormBody.Builder builder = new FormBody.Builder();
		for (Param param : params) {
			builder.add(param.key, param.value == null ? "" : param.value);
		}
		return execute(url, builder.build());
	}

	public static Response post(String url, Map<String, String> params) throws IOException {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return execute(url, builder.build());
	}

	public static Response post(String url, File file, String fileKey, Map<String, String> params) throws IOException {
		return post(url, new File[]{file}, new String[]{fileKey}, params);
	}

	//上传文件
	public static Response post(String url, File[] files, String[] fileKeys, Map<String, String> params) throws IOException {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		// Text fields go first, then one part per file. fileKeys[i] names files[i], so fileKeys
		// must be at least as long as files or this loop throws.
		for (int i = 0; i < files.length; i++) {
			builder.addFormDataPart(fileKeys[i], files[i].getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), files[i]));
		}
		return execute(url, builder.build());
	}

	private static Response execute(String url, RequestBody body) throws IOException {
		Request request = new Request.Builder().url(url).post(body).build();
		return mOkHttpClient.newCall(request).execute();
	}
}
