/*
 * Tests XMLUtil: parsing a string under a named encoding and writing it back, building an element
 * from a Hashtable with a property list to keep or exclude, loading values into an
 * ISetPropertyWithString, and a file round trip with typed child reads, defaults and error 55 for
 * a missing file.
 */
package org.ralvoza.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Hashtable;
import java.util.TreeMap;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.object.ISetPropertyWithString;

public class XMLUtilTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void strToElementKeepsChineseTextInTheEncodingItNames() throws Exception
	{
		String sXML = "<TRSSvrUser Name=\"demo\">测试用户</TRSSvrUser>";
		// Both encodings must give back the same Chinese text from the Java string.
		assertEquals("测试用户", XMLUtil.strToElement(sXML, "gb2312").getText());
		Element element = XMLUtil.strToElement(sXML, "UTF-8");
		assertEquals("测试用户", element.getText());
		// Output in UTF-8 is expected to match the input, with no XML declaration added.
		assertEquals(sXML, XMLUtil.toString(element, "UTF-8"));
	}

	@Test
	public void hashtableToElementAndBackIntoAnObject() throws Exception
	{
		Hashtable hProperties = new Hashtable();
		hProperties.put("Name", "demo");
		hProperties.put("Age", Integer.valueOf(30));
		hProperties.put("Pwd", "abc");
		assertEquals(3, XMLUtil.toXMLElement(hProperties, "User").getChildren().size());
		// The list may have spaces after commas; only the named properties become children.
		Element listed = XMLUtil.toXMLElement(hProperties, "User", "Name, Age");
		assertEquals(2, listed.getChildren().size());
		assertEquals("demo", listed.getChildText("Name"));
		assertEquals(30, XMLUtil.getChildTextAsInt(listed, "Age"));
		Element excluded = XMLUtil.toXMLElement(hProperties, "User", "Pwd", true);
		assertEquals(2, excluded.getChildren().size());
		assertNull(excluded.getChild("Pwd"));

		Hashtable hRead = new Hashtable();
		// The setter records every name and value it is given, so the test sees which children
		// were loaded.
		ISetPropertyWithString setter = (p_sName, p_sValue) -> hRead.put(p_sName, p_sValue);
		Element user = XMLUtil.toXMLElement(hProperties, "User");
		XMLUtil.fromXML(user, setter, "Name,Pwd");
		assertEquals("{Name=demo, Pwd=abc}", new TreeMap(hRead).toString());
		// Loading leaves the element's children in place.
		assertEquals(3, user.getChildren().size());
		hRead.clear();
		XMLUtil.fromXML(user, setter, "Pwd", true);
		assertEquals("{Age=30, Name=demo}", new TreeMap(hRead).toString());
	}

	@Test
	public void toFileThenFileToElement() throws Exception
	{
		File file = new File(m_folder.getRoot(), "user.xml");
		Element element = XMLUtil.createElement("User", "测试", false);
		// The boolean is written so that getChildIntTextAsBool reads it back as true.
		element.addContent(XMLUtil.createElement("On", true));
		element.addContent(XMLUtil.createElement("Id", 7L));
		assertTrue(XMLUtil.toFile(element, file.getPath(), "UTF-8", "UTF-8"));

		Element read = XMLUtil.fileToElement(file);
		assertEquals("测试", read.getTextTrim());
		assertTrue(XMLUtil.getChildIntTextAsBool(read, "On"));
		assertEquals(7L, XMLUtil.getChildTextAsLong(read, "Id"));
		assertEquals(9L, XMLUtil.getChildTextAsLong(read, "None", 9L));
		assertEquals(55, assertThrows(ExceptionFire.class,
				() -> XMLUtil.fileToElement(new File(m_folder.getRoot(), "none.xml"))).getErrNo());
	}
}
