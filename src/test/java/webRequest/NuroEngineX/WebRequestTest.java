/*
 * Tests of WebRequestImplementation.request against a local HttpServer on a free port. For each
 * request the server keeps the latest exchange and its body, then answers "ok".
 * ShadowWebRequestImplementation records every outcome in GameShadows.ms_akCalls. The assertions
 * read the server's record as soon as request returns, so the exchange must have reached the
 * server by then.
 */
package webRequest.NuroEngineX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.pelvavik.mayasandaliens.GameShadows;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShadows.ShadowWebRequestImplementation.class)
public class WebRequestTest
{
	private HttpServer m_kServer;
	private HttpExchange m_kExchange;
	private String m_kBody;

	@Before
	public void setUp() throws Exception
	{
		GameShadows.ms_akCalls.clear();
		// The instance is thrown away; only what the constructor sets up matters, since request
		// and userAgent are called statically.
		new WebRequestImplementation(Robolectric.setupActivity(Activity.class));
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		m_kServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_kServer.createContext("/", kExchange ->
		{
			InputStream kInput = kExchange.getRequestBody();
			ByteArrayOutputStream kBody = new ByteArrayOutputStream();
			kInput.transferTo(kBody);
			// These fields are overwritten on every request, so they hold the latest exchange and
			// body only.
			m_kExchange = kExchange;
			m_kBody = kBody.toString("UTF-8");
			// The length of 2 matches the two bytes of "ok" written next.
			kExchange.sendResponseHeaders(200, 2);
			kExchange.getResponseBody().write("ok".getBytes());
			kExchange.close();
		});
		m_kServer.start();
	}

	@After
	public void tearDown()
	{
		m_kServer.stop(0);
	}

	private String url()
	{
		// The port is read from the bound address, since it was chosen by the system.
		return "http://127.0.0.1:" + m_kServer.getAddress().getPort() + "/path";
	}

	private String header(String kName)
	{
		return m_kExchange.getRequestHeaders().getFirst(kName);
	}

	@Test
	public void requestsAreSentAsGetFormOrBody()
	{
		// With empty form and body the request is a GET, and empty credentials add no
		// Authorization header.
		WebRequestImplementation.request(url(), "3", "", "", "", "", "");
		assertEquals("GET", m_kExchange.getRequestMethod());
		assertNull(header("Authorization"));

		WebRequestImplementation.userAgent("Agent/1");
		// A non-empty form makes a POST in which the space is sent as "+", and user and pw produce
		// a Basic Authorization header.
		WebRequestImplementation.request(url(), "4", "user", "pw", "a=1&b=x y", "", "");
		assertEquals("POST", m_kExchange.getRequestMethod());
		assertEquals("a=1&b=x+y", m_kBody);
		assertEquals("Basic dXNlcjpwdw==", header("Authorization"));
		assertEquals("Agent/1", header("User-Agent"));

		// The raw body is sent as given, together with the given Content-Type.
		WebRequestImplementation.request(url(), "5", "", "", "", "{\"k\":1}", "application/json");
		assertEquals("{\"k\":1}", m_kBody);
		assertEquals("application/json", header("Content-Type"));
		// Each callback carries the id passed to request, in the order the requests were made.
		assertEquals(java.util.Arrays.asList("finished 3 2 ok", "finished 4 2 ok", "finished 5 2 ok"), GameShadows.ms_akCalls);
	}

	@Test
	public void refusedConnectionReportsAnError() throws Exception
	{
		// Opening and then closing a socket on a free port leaves a port that is likely unused, so
		// connecting to it is refused and reported as "error 9".
		ServerSocket kSocket = new ServerSocket(0);
		int nPort = kSocket.getLocalPort();
		kSocket.close();
		WebRequestImplementation.request("http://127.0.0.1:" + nPort + "/", "9", "", "", "", "", "");
		assertEquals(Collections.singletonList("error 9"), GameShadows.ms_akCalls);
	}
}
