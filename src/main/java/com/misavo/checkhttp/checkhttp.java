/*
 * Sends one HTTP request to a URL and returns true only for status 200; a malformed URL, an I/O
 * error or any other status returns false.
 */
package com.misavo.checkhttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class checkhttp {

	public boolean urlCheck(String sUrl) {

		HttpURLConnection connection = null;
		boolean value = false;
		try {
			URL url = new URL(sUrl);
			connection = (HttpURLConnection) url.openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				value = false;
			} else {
				value = true;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			value = false;
		} catch (IOException e) {
			e.printStackTrace();
			value = false;
		}finally{
			// Disconnect runs on every path, including after an exception, before the result is
			// returned.
			if (connection != null) {
				connection.disconnect();
			}

			return value;
		}
		
	}

}
