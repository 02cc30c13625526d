package app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Plain HTTP GET for the global score requests.
 */
final class HttpClient {

	/**
	 * Returns the reply body, or "-1" on any failure, the reply ScoreCanvas treats as failure.
	 */
	String request(String url) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			// Any status other than 200 gives "-1" without reading the body.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return "-1";
			}
			in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int ch;
			// The bytes are collected first and decoded once at the end, so a multi-byte UTF-8
			// character is never split.
			while ((ch = in.read()) != -1) {
				body.write(ch);
			}
			return new String(body.toByteArray(), "UTF-8");
		} catch (Exception e) {
			System.out.println("Exception in request " + url + ": " + e);
			return "-1";
		} finally {
			// A failure while closing is only printed; the reply or "-1" already chosen is still
			// returned.
			try {
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
