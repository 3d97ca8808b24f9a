package org.ralvoza.xml;

import static org.junit.Assert.*;

import org.jdom.Element;
import org.junit.Test;

public class XMLUtilTest
{
	@Test
	public void strToElementKeepsChineseTextInTheEncodingItNames() throws Exception
	{
		String sXML = "<TRSSvrUser Name=\"demo\">测试用户</TRSSvrUser>";
		assertEquals("测试用户", XMLUtil.strToElement(sXML, "gb2312").getText());
		Element element = XMLUtil.strToElement(sXML, "UTF-8");
		assertEquals("测试用户", element.getText());
		assertEquals("demo", element.getAttributeValue("Name"));
	}
}
