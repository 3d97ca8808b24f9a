/*
 * Tests the net classes against an HttpServer on a loopback port: /echo returns the request body
 * with method and content type as headers, /proxied records what a proxy receives, and /flaky
 * fails once and then answers in GBK. Covered: parameter encoding and output, HttpRequester
 * headers, content, files, streams, retry and error numbers, and NetProxy with basic
 * authentication and system proxy properties.
 */
package org.ralvoza.net;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralvoza.exception.ExceptionFire;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpTest
{
	private static HttpServer s_server = null;
	private static String s_sBase = null;
	private static volatile String s_sProxiedUri = null;
	private static volatile String s_sProxyAuth = null;
	private static volatile int s_nFlakyCalls = 0;

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private static void reply(HttpExchange p_exchange, byte[] p_body) throws java.io.IOException
	{
		// For HttpServer, -1 means no body, while 0 would mean a chunked body.
		p_exchange.sendResponseHeaders(200, p_body.length == 0 ? -1 : p_body.length);
		p_exchange.getResponseBody().write(p_body);
		p_exchange.close();
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back into the base URL.
		s_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 回显请求体, 并以头部字段返回请求方法与内容类型
		s_server.createContext("/echo", p_exchange -> {
			p_exchange.getResponseHeaders().add("X-Method", p_exchange.getRequestMethod());
			p_exchange.getResponseHeaders().add("X-Type", String.valueOf(p_exchange.getRequestHeaders().getFirst("Content-Type")));
			reply(p_exchange, p_exchange.getRequestBody().readAllBytes());
		});
		// 作为代理: 记录收到的完整URL与代理验证信息
		s_server.createContext("/proxied", p_exchange -> {
			s_sProxiedUri = p_exchange.getRequestURI().toString();
			s_sProxyAuth = p_exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			reply(p_exchange, "via proxy".getBytes());
		});
		// 第一次请求失败(500), 以后以GBK编码返回中文
		s_server.createContext("/flaky", p_exchange -> {
			if(s_nFlakyCalls++ == 0)
			{
				p_exchange.sendResponseHeaders(500, -1);
				p_exchange.close();
				return;
			}
			reply(p_exchange, "中文".getBytes("GBK"));
		});
		s_server.start();
		s_sBase = "http://127.0.0.1:" + s_server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer()
	{
		s_server.stop(0);
	}

	@Test
	public void parametersJoinAtTailAndHeadMergeAndOutput() throws Exception
	{
		HttpReqParameters params = new HttpReqParameters();
		params.add("b", "x y");
		params.add("a", 1, true);
		HttpReqParameters other = new HttpReqParameters();
		other.add("名", "值");
		params.add(other);
		params.add("skip", null);
		// The true flag put a at the head; values are URL-encoded as UTF-8 with spaces as plus,
		// and the null value is dropped.
		assertEquals("a=1&b=x+y&%E5%90%8D=%E5%80%BC", params.toString());

		HttpURLConnection conn = (HttpURLConnection)new URL(s_sBase + "/echo").openConnection();
		conn.setRequestMethod(HttpRequester.METHOD_POST);
		// output writes the string as the POST body with the form content type, which /echo sends
		// back.
		params.output(conn);
		assertEquals(params.toString(), new String(conn.getInputStream().readAllBytes()));
		assertEquals("application/x-www-form-urlencoded", conn.getHeaderField("X-Type"));
	}

	@Test
	public void requesterPostsAndReadsHeadersContentFileAndStream() throws Exception
	{
		HttpRequester requester = new HttpRequester(s_sBase + "/echo", "k=v&n=1", HttpRequester.METHOD_POST);
		assertEquals("POST", requester.getHeaderField("X-Method"));
		assertTrue(requester.getAllHeaderFields().containsValue("application/x-www-form-urlencoded"));
		// getContent ends the line with a newline, while getFile and getStream copy the bytes
		// unchanged.
		assertEquals("k=v&n=1\n", requester.getContent());
		requester.disconnect();

		File file = new File(m_folder.getRoot(), "got.txt");
		requester.getFile(file.getPath());
		assertEquals("k=v&n=1", new String(Files.readAllBytes(file.toPath())));
		requester.disconnect();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		requester.getStream(out);
		assertEquals("k=v&n=1", out.toString());
		requester.disconnect();
	}

	@Test
	public void requesterRetriesOnANewConnectionAndReadsTheGivenEncoding() throws Exception
	{
		s_nFlakyCalls = 0;
		HttpRequester requester = new HttpRequester(s_sBase + "/flaky", null, null);
		// One retry covers the first 500 answer; a count of two shows a second request was made.
		requester.setRetryTimes(1);
		assertEquals("中文\n", requester.getContent("GBK"));
		assertEquals(2, s_nFlakyCalls);
	}

	@Test
	public void requesterErrorsNoHostBadUrlUnreachable() throws Exception
	{
		// Binding port 0 and closing the socket leaves a port that is most likely unused, so
		// connecting there fails.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int nFreePort = socket.getLocalPort();
		socket.close();
		String[] arrHosts = {null, "nohttp:/x", "http://127.0.0.1:" + nFreePort + "/"};
		// Error 10 for no host, 110 for a malformed URL and 111 when nothing listens.
		int[] arrErrNos = {10, 110, 111};
		for(int i=0; i<arrHosts.length; i++)
		{
			String sHost = arrHosts[i];
			assertEquals(sHost, arrErrNos[i], assertThrows(sHost, ExceptionFire.class,
					() -> new HttpRequester(sHost, null, null).getContent()).getErrNo());
		}
	}

	@Test
	public void proxyCarriesBasicAuthAndSystemProperties() throws Exception
	{
		Properties saved = (Properties)System.getProperties().clone();
		try
		{
			int nPort = s_server.getAddress().getPort();
			// The test server itself is the proxy, so the host in the URL never has to resolve and
			// the full URL reaches /proxied.
			NetProxy proxy = new NetProxy("127.0.0.1", nPort);
			proxy.setAuthorization("ann", "secret");
			assertEquals("127.0.0.1:" + nPort + " ann/secret", proxy.clone().toString());

			HttpURLConnection conn = (HttpURLConnection)proxy.openConnection("http://ralvoza.invalid/proxied");
			assertEquals("via proxy", new String(conn.getInputStream().readAllBytes()));
			assertEquals("http://ralvoza.invalid/proxied", s_sProxiedUri);
			// A Basic scheme header built from the user name and password set above.
			assertEquals("Basic YW5uOnNlY3JldA==", s_sProxyAuth);

			// The system proxy is expected to be this host and port by now, shown without
			// credentials.
			assertEquals("127.0.0.1:" + nPort, NetProxy.getSystemProxy().toString());
			NetProxy.clearSystemProxy();
			assertNull(NetProxy.getSystemProxy());
			// Once cleared, the default ProxySelector gives a direct connection.
			assertEquals(Proxy.NO_PROXY, ProxySelector.getDefault().select(new URI("http://ralvoza.invalid/")).get(0));
		}
		finally
		{
			System.setProperties(saved);
		}
	}
}
