/*
 * Sends an HTTP GET to the given address with Apache HttpClient and returns a reader over the
 * response body. It returns null if building the URI or executing the request throws, and the
 * stack trace is printed. The client, request and reader are kept in fields.
 */
package com.seltenix.way2win.learners_malayalam.presenter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PresenterSub {
	HttpClient client = null;
	HttpGet request = null;
	BufferedReader in = null;

	public BufferedReader connection(String address) {
		try {
			client = new DefaultHttpClient();
			request = new HttpGet();
			request.setURI(new URI(address));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			return in;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check for null before reading.
			return null;
		}
	}
}
