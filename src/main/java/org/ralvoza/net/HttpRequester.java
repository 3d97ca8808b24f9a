/*
 * Wraps HttpURLConnection so a caller sets a target URL, a request method and a parameter string,
 * then reads the response as text, into a file or into any output stream. The one connection is
 * kept in m_httpConn: connect() opens it and hands the parameters to HttpReqParameters.output, and
 * the readers and header getters open it on demand when none exists. getContent, getFile and
 * getStream retry failed attempts m_nRetryTimes extra times, dropping the connection and sleeping
 * m_nRetryInterval milliseconds between tries. The static read helpers work on any URLConnection
 * and report failures as ExceptionFire with an error number.
 */
package org.ralvoza.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.ralvoza.exception.ExceptionFire;

/* ============================================================
 * 类及方法描述：HTTP请求发送器
 *				 包装标准HttpURLConnection
 *				 使流程更清楚一些
 * ============================================================
 */
public class HttpRequester
{
	public final static String METHOD_GET = "GET";
	public final static String METHOD_POST = "POST";
	public final static String METHOD_PUT = "PUT";

	/**
	 * Default pause between retries, in milliseconds.
	 */
	public final static int RETRY_INTERVAL = 200;

	/**
	 * Used as the prefix of the location string passed to every ExceptionFire raised here.
	 */
	public final static String CLASS_NAME = HttpRequester.class.getName();
	
	private String				m_sHost = null;			// 目标网址
	private String				m_sParameters = null;	// 网络请求参数
	private String				m_sMethod = null;		// 网络请求方法
	/**
	 * Extra attempts after the first, so 0 means a single try and 2 means up to three tries.
	 */
	private int					m_nRetryTimes = 0;		// 连接重试次数
	private int					m_nRetryInterval = RETRY_INTERVAL;
														// 连接重试间隔（毫秒）
	private HttpURLConnection	m_httpConn = null;		// 联接


	public HttpRequester()
	{
	}

	public HttpRequester(String  p_sHost, String  p_sParameters, String  p_sMethod)
	{
		setHost(p_sHost);
		setParameters(p_sParameters);
		setMethod(p_sMethod);
	}

	/* =========================================================== */
	/* 参数存取方法 */
	public String getHost()
	{
		return m_sHost;
	}

	public void setHost(String  p_sHost)
	{
		// Trimming means a host made only of blanks becomes empty, and connect() rejects it as an
		// invalid parameter.
		m_sHost = p_sHost == null ? null : p_sHost.trim();
	}

	public String getMethod()
	{
		return m_sMethod;
	}

	public void setMethod(String  p_sMethod)
	{
		m_sMethod = p_sMethod;
	}
	
	public String getParameters()
	{
		return m_sParameters;
	}

	public void setParameters(String  p_sParameters)
	{
		m_sParameters = p_sParameters;
	}

	public int getRetryTimes()
	{
		return m_nRetryTimes;
	}

	public void setRetryTimes(int  p_nRetryTimes)
	{
		// Negative counts are clamped to 0, so the retry loops always run at least once.
		m_nRetryTimes = (p_nRetryTimes <= 0 ? 0 : p_nRetryTimes);
	}

	public int getRetryInterval()
	{
		return m_nRetryInterval;
	}

	public void setRetryInterval(int  p_nRetryInterval)
	{
		// A zero interval makes the retry loops call sleep(0) and try again at once.
		m_nRetryInterval = (p_nRetryInterval <= 0 ? 0 : p_nRetryInterval);
	}

	/* 取得当前的联接，如果没有打开联接并且参数指定须要联接则打开联接 */
	public HttpURLConnection getConnection(boolean  p_bOpenIfNotConnected) throws Exception
	{
		// When the flag is false and nothing is open, this returns null rather than opening a
		// connection.
		if (m_httpConn == null && p_bOpenIfNotConnected)
		{
			connect();
		}

		return m_httpConn;
	}

	/* =========================================================== */

	/* 打开联接 */
	public HttpURLConnection connect() throws ExceptionFire
	{
		URL url = null;
		URLConnection urlConn = null;

		// This check sits outside the try below, so its ERR_PARAM_INVALID reaches the caller
		// unwrapped, and the retry loops stop on it at once.
		if (m_sHost == null || m_sHost.length() == 0)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_PARAM_INVALID,
				"没有指定目标服务程序地址",
				CLASS_NAME + ".connect");
		}

		try
		{
			url = new URL(m_sHost);
		}
		catch(MalformedURLException ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_URL_MALFORMED,
				"无效的URL地址[" + m_sHost + "]",
				CLASS_NAME + ".connect",
				ex);
		}

		try
		{
			urlConn = url.openConnection();

			// A URL whose scheme yields a non-HTTP connection, such as file:, is refused here.
			if (urlConn instanceof HttpURLConnection)
			{
				m_httpConn = (HttpURLConnection)urlConn;
			}
			else
			{
				throw new ExceptionFire(
					ExceptionFire.ERR_URL_MALFORMED,
					"指定连接类型不是HttpURLConnection",
					CLASS_NAME + ".connect");
			}

			// Caching is turned off so that each call gets a fresh response from the server.
			m_httpConn.setUseCaches(false);
			m_httpConn.setDefaultUseCaches(false);
			// A null method falls back to GET.
			m_httpConn.setRequestMethod(m_sMethod == null ? METHOD_GET : m_sMethod);
			
			// 输出发送参数
			HttpReqParameters.output(m_sParameters, m_httpConn);

			// On success m_httpConn stays set, so later reads and header calls reuse this
			// connection.
			return m_httpConn;
		}
		catch(Exception ex)
		{
			// Any failure after opening clears m_httpConn, so isConnected() is false again and the
			// next call opens a new connection.
			if (m_httpConn != null)
			{
				m_httpConn.disconnect();
				m_httpConn = null;
			}

			throw new ExceptionFire(
				ExceptionFire.ERR_MYEXCEPTION,
				"发送网络请求到[" + m_sHost + "]失败",
				CLASS_NAME + ".connect",
				ex);
		}
	}

	/* 关闭联接 */
	public void disconnect()
	{
		if (m_httpConn != null)
		{
			m_httpConn.disconnect();
			m_httpConn = null;
		}
	}

	/* 当前是否已联接 */
	public boolean isConnected()
	{
		return m_httpConn != null;
	}

	/* =========================================================== */

	/* 取得头部字段 */
	public String getHeaderField(String  p_sName) throws Exception
	{
		// A null name returns null without opening a connection.
		if (p_sName == null)	return null;

		try
		{
			if (!isConnected())
			{	connect();		}

			return m_httpConn.getHeaderField(p_sName);
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_MYEXCEPTION,
				"提取头部字段（" + p_sName + "）失败",
				CLASS_NAME + ".getHeaderField",
				ex);
		}
	}

	/* 取得所有头部字段
	 * 返回以对（字段-值）配对的Hashtable
	 * key值可能是数字（在某些联接中不支持对字段名的返回）
	 */
	public Hashtable getAllHeaderFields() throws Exception
	{
		Hashtable hFields = null;
		String sValue = null;
		String sKey = null;
		int i = 1;

		try
		{
			if (!isConnected())
			{
				connect();
			}

			hFields = new Hashtable();

			// Index 0 is skipped because HttpURLConnection puts the status line there with a null
			// key. The loop ends at the first index with no value.
			while((sValue = m_httpConn.getHeaderField(i)) != null)
			{
				sKey = m_httpConn.getHeaderFieldKey(i);
				// A header without a name is stored under its index in brackets, for example
				// "[3]". A repeated name such as Set-Cookie keeps only its last value, because put
				// replaces the earlier entry.
				if (sKey == null)
				{	sKey = "[" + i + "]";		}

				hFields.put(sKey, sValue);
				i ++;
			}

			return hFields;
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_MYEXCEPTION,
				"提取所有头部字段信息失败",
				CLASS_NAME + ".getAllHeaderFields",
				ex);
		}
	}

	/* =========================================================== */
	/* 读取返回的内容 */
	/* 直接以String的形式返回 */
	public String getContent(String  p_sEncoding) throws Exception
	{
		// The counter runs from m_nRetryTimes down to 0, so with 2 retries there are three
		// attempts and two pauses.
		for(int i = m_nRetryTimes; i >= 0; i --)
		{
			try
			{
				if (!isConnected())
				{
					connect();
				}
				return readAsText(m_httpConn, p_sEncoding);
			}
			catch(ExceptionFire ex) 
			{
				// 最后次或未指定目标地址则抛出
				if (i == 0 || ex.getErrNo() == ExceptionFire.ERR_PARAM_INVALID)
				{	throw ex;	}
			}
			catch(Exception ex) 
			{
				if (i == 0)
				{	throw ex;	}
			}

			// 关闭失败的联接, 延迟指定的毫秒时间后再重新尝试联接
			disconnect();
			Thread.currentThread().sleep(m_nRetryInterval);
		}

		return null;
	}

	/* 直接以String的形式返回 */
	public String getContent() throws Exception
	{
		// A null encoding makes readAsText use the platform default charset.
		return getContent(null);
	}

	/**
	 * Uses the same retry scheme as getContent. An empty file path raises ERR_PARAM_INVALID inside
	 * readToFile, which ends the loop at once.
	 */
	public void getFile(String  p_sFilePathName) throws Exception
	{
		for(int i = m_nRetryTimes; i >= 0; i --)
		{
			try
			{
				if (m_httpConn == null)
				{
					connect();
				}
				readToFile(m_httpConn, p_sFilePathName);
				return;
			}
			catch(ExceptionFire ex) 
			{
				// 最后次或未指定目标地址则抛出
				if (i == 0 || ex.getErrNo() == ExceptionFire.ERR_PARAM_INVALID)
				{	throw ex;	}
			}
			catch(Exception ex) 
			{
				if (i == 0)
				{	throw ex;	}
			}

			// 关闭失败的联接, 延迟指定的毫秒时间后再重新尝试联接
			disconnect();
			Thread.currentThread().sleep(m_nRetryInterval);
		}
	}

	/* 从源中读出数据并保存到指定的输出流中 */
	public void getStream(OutputStream  p_out) throws Exception
	{
		// A null p_out raises ERR_PARAM_INVALID in readToStream, so this loop does not retry in
		// that case.
		for(int i = m_nRetryTimes; i >= 0; i --)
		{
			try
			{
				if (!isConnected())
				{	connect();		}

				readToStream(m_httpConn, p_out);
				return;
			}
			catch(ExceptionFire ex) 
			{
				// 最后次或未指定目标地址则抛出
				if (i == 0 || ex.getErrNo() == ExceptionFire.ERR_PARAM_INVALID)
				{	throw ex;	}
			}
			catch(Exception ex) 
			{
				if (i == 0)
				{	throw ex;	}
			}

			// 关闭失败的联接, 延迟指定的毫秒时间后再重新尝试联接
			disconnect();
			Thread.currentThread().sleep(m_nRetryInterval);
		}
	}

	/* 从源中读出文本并以String的形式返回 */
	public static String readAsText(URLConnection p_urlConnection, String  p_sEncoding) throws ExceptionFire
	{
		InputStream srcStream = null;
		BufferedReader srcReader = null;
		StringBuffer buffer = null;
		String sLine = null;

		try
		{
			srcStream = p_urlConnection.getInputStream();
		}
		catch(Exception ex)
		{
			try
			{
				if (srcStream != null)
				{	srcStream.close();	}
			}
			catch (Exception xx) { }

			throw new ExceptionFire(
				ExceptionFire.ERR_NET_OPENSTREAM,
				"打开数据输入流失败",
				CLASS_NAME + ".readAsText",
				ex);
		}

		try
		{
			// A named encoding that the JVM does not support makes InputStreamReader throw, and
			// that error is reported as ERR_FILEOP_READ.
			if (p_sEncoding != null)
			{	srcReader = new BufferedReader(new InputStreamReader(srcStream, p_sEncoding));	}
			else
			{	srcReader = new BufferedReader(new InputStreamReader(srcStream));				}
			buffer = new StringBuffer();

			while((sLine = srcReader.readLine()) != null)
			{
				// readLine strips CR, LF and CRLF alike, and every line gets a single '\n' back.
				// So "a\r\nb" becomes "a\nb\n", and an empty body gives "".
				buffer.append(sLine);
				buffer.append('\n');
			}

			return buffer.toString();
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_FILEOP_READ,
				"读取并保存数据失败",
				CLASS_NAME + ".readAsText",
				ex);
		}
		finally
		{
			try
			{
				if (srcReader != null)
				{	srcReader.close();	}
			}
			catch (Exception xx) { }

			try
			{
				if (srcStream != null)
				{	srcStream.close();	}
			}
			catch (Exception xx) { }
		}
	}

	/* =========================================================== */
	/* 从源中读出数据并保存到指定的文件中 */
	public static void readToFile(URLConnection p_urlConnection, String  p_sFilePathName) throws ExceptionFire
	{
		FileOutputStream osFile = null;

		// The path is trimmed first, so a path made only of blanks counts as missing.
		if (p_sFilePathName != null)
		{	p_sFilePathName = p_sFilePathName.trim();		}
		if (p_sFilePathName == null || p_sFilePathName.length() == 0)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_PARAM_INVALID,
				"没有指定文件保存位置",
				CLASS_NAME + ".readToFile");
		}

		try
		{
			osFile = new FileOutputStream(p_sFilePathName);
		}
		catch(Exception ex)
		{
			try
			{
				if (osFile != null)
				{	osFile.close();	}
			}
			catch (Exception xx) { }

			throw new ExceptionFire(
				ExceptionFire.ERR_NET_OPENSTREAM,
				"打开文件输出流失败",
				CLASS_NAME + ".readToFile",
				ex);
		}

		try
		{
			readToStream(p_urlConnection, osFile);
		}
		catch(ExceptionFire ex)
		{
			// The error number from readToStream is passed on, so the callers' retry loops see the
			// same number, ERR_PARAM_INVALID included.
			throw new ExceptionFire(
				ex.getErrNo(),
				"获取数据流并保存到文件[" + p_sFilePathName + "]失败",
				CLASS_NAME + ".readToFile",
				ex);
		}
		finally
		{
			try
			{
				// The file stream is closed whether or not the copy succeeded.
				osFile.close();
			}
			catch (Exception xx) { }
		}
	}

	/* 从源中读出数据并保存到指定的输出流中 */
	public static void readToStream(URLConnection p_urlConnection, OutputStream  p_out) throws ExceptionFire
	{
		InputStream isSource = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		byte[] buff = null;
		int nLen = 0;

		if (p_out == null)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_PARAM_INVALID,
				"没有指定目标输出流",
				CLASS_NAME + ".readToStream");
		}

		try
		{
			isSource = p_urlConnection.getInputStream();
		}
		catch(Exception ex)
		{
			try
			{
				if (isSource != null)
				{	isSource.close();	}
			}
			catch (Exception xx) { }

			throw new ExceptionFire(
				ExceptionFire.ERR_NET_OPENSTREAM,
				"打开数据输入流失败",
				CLASS_NAME + ".readToStream",
				ex);
		}

		try
		{
			bis = new BufferedInputStream(isSource);
			bos = new BufferedOutputStream(p_out);

			// The data is copied in 2048-byte chunks, and a read returning -1 marks the end of the
			// stream.
			buff = new byte[2048];

			while( (nLen=bis.read(buff, 0, buff.length)) != -1 )
			{	bos.write(buff, 0, nLen);	}
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_FILEOP_FAIL,
				"读取并输出数据流失败",
				CLASS_NAME + ".readToStream",
				ex);
		}
		finally
		{
			// The output is only flushed and never closed, so p_out stays open and remains the
			// caller's to close. Flushing matters because bytes can still sit in the
			// BufferedOutputStream.
			try
			{
				if (bos != null)
				{	bos.flush();		}
			}
			catch (Exception xx) { }

			try
			{
				// Closing bis also closes isSource. The second close below is guarded, so any
				// error from it is ignored.
				if (bis != null)
				{	bis.close();		}
			}
			catch (Exception xx) { }
				
			try
			{
				isSource.close();
			}
			catch (Exception xx) { }
		}
	}

	/* =========================================================== */

	/* 测试用主过程 */
	public static void main(String[] args)
	{
		// Configures a POST to a host and asks for one response header, which opens the connection
		// and sends the parameter string. The finally block releases the connection whether or not
		// that succeeded.
		String sHost = null;
		HttpReqParameters params = new HttpReqParameters();
		HttpRequester requester = new HttpRequester();

		try
		{
			params.add("ContId", 0);
			params.add("ContType", 2);
			params.add("Direction", 2);
			params.add("Domain", 11);
			params.add("Skip", "<br>");
			params.add("ContBody",
				"\u65b0\u534e\u7f51\u9752\u5c9b\uff11\uff12\u6708\uff12\uff10\u65e5\u7535\uff08\u8bb0\u8005\u738b\u660e\uff09\u7b2c\u5341\u4e94\u6b21\u8bbf\u534e\u7684\u524d\u56fd\u9645\u5965\u59d4\u4f1a\u4e3b\u5e2d\u8428\u9a6c\u5170\u5947\uff12\uff10\u65e5\u5728\u9752\u5c9b\u63a5\u53d7\u8bb0\u8005\u91c7\u8bbf\u65f6\u8bf4\uff1a\u201c\u5965\u5e06\u8d5b\u5c31\u662f\u4e00\u4e2a\u2018\u5c0f\u5965\u8fd0\u2019\uff0c\u5965\u5e06\u8d5b\u7684\u4e3e\u529e\u57ce\u5e02\u9752\u5c9b\u6709\u8d23\u4efb\u628a\u6bd4\u8d5b\u529e\u597d\u3002\u201d<br><br>\u8428\u9a6c\u5170\u5947\u662f\u5728\uff12\uff10\u65e5\u4e0b\u5348\u8003\u5bdf\u5965\u5e06\u8d5b\u7b79\u5907\u60c5\u51b5\u65f6\u8bf4\u8fd9\u756a\u8bdd\u7684\u3002\u8428\u9a6c\u5170\u5947\u8bf4\uff1a\u201c\u5965\u5e06\u8d5b \u4e0d\u4ec5\u662f\u5965\u8fd0\u4f1a\u6bd4\u8d5b\u9879\u76ee\u7684\u91cd\u8981\u7ec4\u6210\u90e8\u5206\uff0c\u8fd8\u5c06\u6709\u81ea\u5df1\u7684\u5f00\u5e55\u5f0f\u548c\u95ed\u5e55\u5f0f\uff0c\u5956\u724c\u4e5f\u5c06\u5728\u4e3e\u529e\u5730\u9881\u53d1\uff0c\u9752\u5c9b\u6709\u8d23\u4efb\u4e3e\u529e\u597d\u8fd9\u4e2a\u8d5b\u4e8b\u3002\u201d\n\n\u8428\u9a6c\u5170\u5947\u5bf9\u9752\u5c9b\u5965\u5e06\u8d5b\u8bbe\u65bd\u5efa\u8bbe\u4e5f\u63d0\u51fa\u4e86\u5efa\u8bae\uff0c\u201c\u6211\u60f3\u5965\u5e06\u8d5b\u4e3e\u529e\u540e\u9752\u5c9b\u5c06\u4f1a\u53d1\u751f\u91cd\u5927\u53d8\u5316\uff0c\u4f46\u76ee\u524d\u5728\u5efa\u8bbe\u6bd4\u8d5b\u914d\u5957\u8bbe\u65bd\u65f6\u8981\u6ce8\u610f\u8003\u8651\u8d5b\u540e\u7684\u7ee7\u7eed\u4f7f\u7528\u6027\uff0c\u5982\u679c\u8d5b\u540e\u6ca1\u6709\u7528\u5904\u7684\u8bdd\u5c31\u6ca1\u6709\u5fc5\u8981\u53bb\u5efa\u201d\u3002\u540c\u65f6\uff0c\u4ed6\u8fd8\u5efa\u8bae\u9752\u5c9b\u8003\u8651\u5965\u8fd0\u4f1a\u5982\u4f55\u540c\u5f53\u5730\u6587\u5316\u66f4\u597d\u5730\u8054\u7cfb\u5728\u4e00\u8d77\u3002\n\n\u8428\u9a6c\u5170\u5947\u662f\u4ee5\u4e2d\u56fd\u548c\u897f\u73ed\u7259\u653f\u5e9c\u95f4\u5408\u4f5c\u9879\u76ee\u2014\u2014\u201c\u4e2d\u897f\u8bba\u575b\u201d\u897f\u65b9\u4e3b\u5e2d\u7684\u8eab\u4efd\u4e8e\uff11\uff17\u65e5\u62b5\u8fbe\u4e2d\u56fd\u7684\u3002\u8428\u9a6c\u5170\u5947\u8bf4\uff1a\u201c\u6211\u5728\u56fd\u9645\u5965\u59d4\u4f1a\u4efb\u804c\u7684\u6700\u540e\u9636\u6bb5\uff0c\u5317\u4eac\u5f53\u9009\u4e3a\uff12\uff10\uff10\uff18\u5e74\u5965\u8fd0\u4f1a\u4e3e\u529e\u57ce\u5e02\uff0c\u8fd9\u662f\u4e2d\u56fd\u4eba\u6c11\u7684\u8363\u8a89\u548c\u8d23\u4efb\u3002\u4f5c\u4e3a\u56fd\u9645\u5965\u59d4\u4f1a\u7ec8\u8eab\u540d\u8a89\u4e3b\u5e2d\uff0c\u6211\u5bf9\u5965\u8fd0\u4f1a\u7684\u4e3e\u529e\u6709\u4e00\u4e9b\u7ecf\u9a8c\u53ef\u4ee5\u540c\u5927\u5bb6\u5206\u4eab\uff0c\u66f4\u91cd\u8981\u4e00\u70b9\u6211\u662f\u4e2d\u56fd\uff12\uff10\u591a\u5e74\u7684\u670b\u53cb\uff0c\u6211\u795d\u613f\uff12\uff10\uff10\uff18\u5e74\u5965\u8fd0\u4f1a\u4e3e\u529e\u6210\u529f\u3002\u201d \u8428\u9a6c\u5170\u5947\u662f\uff12\uff10\u65e5\u4e0a\u5348\u62b5\u8fbe\u9752\u5c9b\u7684\u3002\uff08\u5b8c\uff09");

			sHost = "http://203.0.113.10:8080/cgi-bin/file.exe";

			requester.setHost("http://ccms.example/index.jsp");
			requester.setMethod(METHOD_POST);
			requester.setParameters("user=USERNAME&pswd=PASSWORD&ok=ok&urls=http://www.cdn.example/a.htm%0D%0Awww.cdn.example/a.htm");

			// No connection exists yet, so getHeaderField calls connect() first. It prints null if
			// the response has no such header.
			String sValue = requester.getHeaderField("whatsup");
			System.out.println(sValue);
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}
		finally
		{
			if (requester != null)
			{	requester.disconnect();		}
		}
	}
}
