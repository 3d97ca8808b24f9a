/*
 * Example program: books go into a CacheContainerXMLSupported, are listed by year, written out as
 * XML text and read back from that text into a new container, with each stage logged to standard
 * output.
 */
package org.ralvoza.example;

import java.util.Arrays;
import java.util.Comparator;

import org.jdom.Element;
import org.ralvoza.cache.CacheContainerXMLSupported;
import org.ralvoza.cache.ICachedObj;
import org.ralvoza.logger.ILogger;
import org.ralvoza.logger.SystemOutLogger;
import org.ralvoza.xml.IXMLSupportedObj;
import org.ralvoza.xml.XMLUtil;

/**
 * 示例: 调用者把自己的对象缓冲在 CacheContainerXMLSupported 中, 按 Comparator 排序列出,
 * 导出为XML文本, 再从XML文本读回到新的集合中
 */
public class CacheExample
{
	/** 调用者自己的缓冲对象: 书名为key */
	public static class Book implements ICachedObj, IXMLSupportedObj
	{
		private String m_sName = null;
		private int m_nYear = 0;

		public Book()
		{
		}

		public Book(String p_sName, int p_nYear)
		{
			m_sName = p_sName;
			m_nYear = p_nYear;
		}

		public Object getCachedKey()
		{
			return m_sName;
		}

		/**
		 * Writes title and year as child elements; the property-name arguments are ignored, so
		 * both are always written.
		 */
		public void toXMLElement(Element p_xmlElement, String p_sPropertyNames, boolean p_bExcluding) throws Exception
		{
			p_xmlElement.addContent(XMLUtil.createElement("Name", m_sName, true));
			p_xmlElement.addContent(XMLUtil.createElement("Year", m_nYear));
		}

		/**
		 * Reads back the two children toXMLElement writes, trimming the title and parsing the year
		 * as an int.
		 */
		public void fromXML(Element p_xmlElement, String p_sPropertyNames, boolean p_bExcluding) throws Exception
		{
			m_sName = p_xmlElement.getChildTextTrim("Name");
			m_nYear = XMLUtil.getChildTextAsInt(p_xmlElement, "Year");
		}

		public String toString()
		{
			return m_sName + "(" + m_nYear + ")";
		}
	}

	/** 按年份排序 */
	public static final Comparator BY_YEAR = (a, b) -> ((Book)a).m_nYear - ((Book)b).m_nYear;

	public static void main(String[] args) throws Exception
	{
		SystemOutLogger logger = new SystemOutLogger("CacheExample");
		CacheContainerXMLSupported books = new CacheContainerXMLSupported();
		books.put(new Book("红楼梦", 1791));
		books.put(new Book("Ulysses", 1922));
		books.put(new Book("Don Quixote", 1605));
		logger.log("sorted by year: " + Arrays.asList(books.list(BY_YEAR)), ILogger.LEVEL_INFO);

		// UTF-8 is named both for writing this text and for parsing it below, so the non-ASCII
		// title comes back intact.
		String sXML = XMLUtil.toString(books.toXMLElement("Books", "Book"), "UTF-8");
		logger.log("as XML:\n" + sXML, ILogger.LEVEL_INFO);

		CacheContainerXMLSupported readBack = new CacheContainerXMLSupported();
		// Book.class tells the container which type each child element becomes.
		readBack.fromXML(XMLUtil.strToElement(sXML, "UTF-8"), Book.class);
		logger.log("read back: " + Arrays.asList(readBack.list(BY_YEAR)), ILogger.LEVEL_INFO);
	}
}
