/*
 * Performs a blocking HTTP request and reports the outcome through native callbacks tagged with an
 * integer parsed from the identifier string. Non-empty form parameters produce a url-encoded POST;
 * otherwise a non-empty body produces a raw POST; otherwise a GET is sent. The user agent stored
 * by userAgent is static state applied to every later request. The constructor stores the activity
 * and creates the shared handler only once, but request itself uses neither.
 */
package webRequest.NuroEngineX;

import android.app.Activity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class WebRequestImplementation {
	/**
	 * Shared across instances; later constructions keep the first handler.
	 */
	private static WebRequestHandler ms_kHandler = null;
	private static Activity ms_kActivity = null;
	private static String ms_kUserAgent = "";

	public static native void callbackOnError(String kError, int nIdentifier);
	public static native void callbackOnFinishedRequest(byte[] kResult, int nIdentifier, int nSize);

	public WebRequestImplementation(Activity kActivity) {
		ms_kActivity = kActivity;
		if (ms_kHandler == null) {
			ms_kHandler = new WebRequestHandler();
		}
	}

	public static void userAgent(String kUserAgent) {
		ms_kUserAgent = kUserAgent; 
	}
	
	/**
	 * kIdentifier must parse as an int, since both the success and the error paths call parseInt
	 * on it.
	 */
	public static void request(final String kUrl, final String kIdentifier, final String kUsername, final String kPassword, final String kParameter, final String kBody, final String kContentType) {
		HttpClient kClient = new DefaultHttpClient();
		ByteArrayOutputStream kResponseContent = new ByteArrayOutputStream();

		try {
			HttpRequestBase kRequest = null;
			
			if (kParameter.length() !=0) {
				// Form parameters given as "name=value&name=value" are sent as a url-encoded POST
				kRequest = new HttpPost();
				List<NameValuePair> kSeperatedParameter = new ArrayList<NameValuePair>();
				StringTokenizer kParamValuePairs = new StringTokenizer(kParameter, "&", false);

				String kParamName = null;
				String kParamValue = null;
				
				while (kParamValuePairs.hasMoreElements())
				{
					String kParamValueToken = (String) kParamValuePairs.nextElement();
					StringTokenizer kParamValues = new StringTokenizer(kParamValueToken, "=", false);
					// Reset so a token with no "=" yields a null value instead of the previous
					// pair's value.
					kParamValue = null;
					
					// The first piece is the name and the last piece wins as value, e.g. "a=b=c"
					// gives name a, value c. Empty pieces, as from "&&" or a trailing "=", are
					// skipped by StringTokenizer.
					int nPosition = 0;
					while (kParamValues.hasMoreElements())
					{
						String kSeparatedToken = (String) kParamValues.nextElement();
						if (nPosition == 0) {
							kParamName = kSeparatedToken;
						} else {
							kParamValue = kSeparatedToken;
						}
						++nPosition;
					}
					kSeperatedParameter.add(new BasicNameValuePair(kParamName, kParamValue));
				}
				((HttpPost)kRequest).setEntity(new UrlEncodedFormEntity(kSeperatedParameter));
			} else if (kBody.length() != 0) {
				kRequest = new HttpPost();
				((HttpPost)kRequest).setEntity(new StringEntity(kBody));
				// Set only for a raw body, because the url-encoded form entity supplies its own
				// content type.
				kRequest.setHeader("Content-Type", kContentType);
			} else {
				kRequest = new HttpGet();
			}
			
			if (ms_kUserAgent.length()>0) {			
				kRequest.setHeader("User-Agent", ms_kUserAgent);
			}
			
			// Basic authorization is added only when both username and password are non-empty.
			if (!"".equals(kUsername) && !"".equals(kPassword))
			{
				// NO_WRAP keeps the encoded credentials on one header line.
				String kUserString =Base64.encodeToString((kUsername + ":" + kPassword).getBytes() , Base64.NO_WRAP);
				kRequest.addHeader("Authorization", "Basic " + kUserString);
			}
			
			kRequest.setURI(new URI(kUrl));
			InputStream kInputStream = kClient.execute(kRequest).getEntity().getContent();
			byte[] abBuffer = new byte[512];
			// Reads the whole response into memory in 512-byte chunks until the stream returns -1.
			while (true) {
				int nReadBytes = kInputStream.read(abBuffer);
				if (nReadBytes == -1) break;
				kResponseContent.write(abBuffer, 0, nReadBytes);
			}
			byte[] abResponseContent = kResponseContent.toByteArray();
			callbackOnFinishedRequest(abResponseContent, Integer.parseInt(kIdentifier), abResponseContent.length);
		} catch (Exception e) {
			// Any failure, including a bad URI or a network error, is reported as the exception's
			// text.
			callbackOnError(e.toString(), Integer.parseInt(kIdentifier));
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			kClient.getConnectionManager().shutdown();
		}
	}
	
}
