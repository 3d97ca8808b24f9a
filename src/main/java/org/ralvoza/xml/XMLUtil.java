/*
 * Converts between XML text or files and JDOM trees, and between JDOM elements and flat name/value
 * property tables. Loading goes from a file or a string to a Document and then to its root
 * Element; output turns an Element or Document into pretty-printed text, either as a string or a
 * file. toXMLElement writes each Hashtable entry as one child element, and fromXML reads each
 * child back through an ISetPropertyWithString. Both take an optional comma-separated name list in
 * include or exclude mode. The class keeps no state, and most failures are rethrown as
 * ExceptionFire with the cause attached.
 */
package org.ralvoza.xml;

import com.trs.util.CMyString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.object.ISetPropertyWithString;
import org.ralvoza.util.StrConvertor;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * XML DOM工具类 Class work 封装了对XML DOM解析、处理过程中经常要用到的各种转换、处理函数
 * 
 * 
 */
public class XMLUtil {
	/* 类名称 */
	public static final String CLASS_NAME = XMLUtil.class.getName();

	/**
	 * @功能：将XML源文件装载为Document对象
	 * @参数：p_sFileName
	 *            String XML源文件全路径
	 * @返回值：返回Document对象
	 */
	public static final Document fileToDoc(String p_sFileName)
			throws ExceptionFire {

		// A path string is only wrapped in a File here; the File overload does the existence check
		// and the parsing.
		return fileToDoc(new File(p_sFileName));
	}

	/**
	 * @功能：将XML源文件装载为Document对象
	 * @参数：p_file
	 *            File XML源文件
	 * @返回值：返回Document对象
	 */
	public static final Document fileToDoc(File p_file) throws ExceptionFire {
		String sMethodName = CLASS_NAME + ".fileToDoc";

		// Checking existence first gives a missing file its own ERR_FILE_NOTFOUND code with the
		// absolute path. Any other problem, such as malformed XML, is caught below and rethrown as
		// ERR_MYEXCEPTION.
		if (!p_file.exists()) {
			throw new ExceptionFire(ExceptionFire.ERR_FILE_NOTFOUND, "没有找到指定的文件["
					+ p_file.getAbsolutePath() + "]", sMethodName);
		}
		try {
			// A fresh builder is created on every call, so no parser state is shared between calls
			// or threads.
			DOMBuilder builder = new DOMBuilder();
			return builder.build(p_file);
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
					"从指定文件[" + p_file.getAbsolutePath() + "]装载XML Document失败",
					sMethodName, ex);
		}
	}

	/**
	 * @功能：将XML源文件装载为Element对象
	 * @参数：p_sFileName
	 *            String XML源文件全路径
	 * @返回值：返回Element对象
	 */
	public static final Element fileToElement(String p_sFileName)
			throws ExceptionFire {

		/* 先将其转化为Document */
		Document xmlDoc = fileToDoc(p_sFileName);

		// The root element stays attached to its Document, so JDOM will refuse to add it under
		// another parent until it is detached.
		return xmlDoc == null ? null : xmlDoc.getRootElement();
	}

	/**
	 * @功能：将XML源文件装载为Element对象
	 * @参数：p_file
	 *            File XML源文件
	 * @返回值：返回Element对象
	 */
	public static final Element fileToElement(File p_file) throws ExceptionFire {

		/* 先将其转化为Document */
		Document xmlDoc = fileToDoc(p_file);

		// Same as the String overload: the root element is returned still attached to its
		// Document.
		return xmlDoc == null ? null : xmlDoc.getRootElement();
	}

	/**
	 * @功能：将XML对象写入文件
	 * @参数：p_xmlDoc
	 *            org.jdom.Document JDOM XML Document对象
	 * @参数：p_sFileName
	 *            String 目标文件完整路径
	 * @参数：p_sXMLEncoding
	 *            String XML文件字符集编码方式
	 * @参数：p_sFileCharsetName
	 *            String
	 *            输出文件字符集编码方式，不传字符集参数则系统取默认字符编码方式
	 * @返回值：写入成功返回true，Document为null时返回false
	 */
	public static final boolean toFile(Document p_xmlDoc, String p_sFileName,
			String p_sXMLEncoding, String p_sFileCharsetName)
			throws ExceptionFire {
		FileOutputStream fos = null;
		OutputStreamWriter out = null;

		// This check comes before the stream is opened, so a null document never creates or
		// truncates the file at p_sFileName.
		if (p_xmlDoc == null)
			return false;

		try {
			fos = new FileOutputStream(p_sFileName);
			// A null charset means the bytes use the platform default encoding. p_sXMLEncoding
			// only names the encoding in the XML declaration, so the two should agree for a reader
			// to decode the file correctly.
			if (p_sFileCharsetName == null) {
				out = new OutputStreamWriter(fos);
			} else {
				out = new OutputStreamWriter(fos, p_sFileCharsetName);
			}
			// Two-space indent with new lines on, which gives pretty-printed output; toString uses
			// the same settings.
			XMLOutputter outputter = new XMLOutputter("  ", true);
			if (p_sXMLEncoding != null)
				outputter.setEncoding(p_sXMLEncoding);
			outputter.output(p_xmlDoc, out);
			return true;
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "输出XML元素为格式化字符串失败",
					CLASS_NAME + ".toString", ex);
		} finally {
			// The writer is closed first so its buffered characters are flushed into the stream
			// before the stream is closed. Errors from close are ignored so they cannot replace
			// the result or an earlier exception.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex2) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex2) {
				}
			}
		}
	}

	/**
	 * @功能：将XML对象写入文件
	 * @参数：p_xmlElement
	 *            org.jdom.Element JDOM XML Element对象
	 * @参数：p_sFileName
	 *            String 目标文件完整路径
	 * @参数：p_sXMLEncoding
	 *            String XML文件字符集编码方式
	 * @参数：p_sFileCharsetName
	 *            String
	 *            输出文件字符集编码方式，不传字符集参数则系统取默认字符编码方式
	 * @返回值：写入成功返回true，Element为null时返回false
	 */
	public static final boolean toFile(Element p_xmlElement,
			String p_sFileName, String p_sXMLEncoding, String p_sFileCharsetName)
			throws ExceptionFire {

		if (p_xmlElement == null)
			return false;

		// The element becomes the root of a new Document. JDOM rejects an element that already has
		// a parent, and that unchecked exception leaves this method directly instead of arriving
		// as an ExceptionFire.
		return toFile(new Document(p_xmlElement), p_sFileName, p_sXMLEncoding,
				p_sFileCharsetName);
	}

	/**
	 * @功能：将格式化XML元素字符串转化成JDOM Document对象
	 * @参数：p_sXMLString
	 *            String JDOM XML Document格式化字符串
	 * @返回值：JDOM XML Document对象
	 */
	public static final Document strToDocument(String p_sXMLString)
			throws ExceptionFire {
		StringReader reader = null;

		// 如果格式化字符串为null,需要返回null
		if (p_sXMLString == null)
			return null;
		try {
			// 读入字符串字符流, 不经字节编码
			reader = new StringReader(p_sXMLString);
			SAXBuilder builder = new SAXBuilder();
			// The input is read as characters, so an encoding named in the string's own
			// declaration does not change how the text is decoded. Any parse failure is rethrown
			// as ExceptionFire.
			return builder.build(reader);
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
					"将指定字符串转化为XML Document对象失败", CLASS_NAME
							+ ".strToDocument", ex);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * @功能：将格式化XML元素字符串转化成JDOM Element对象
	 * @参数：p_sXMLString
	 *            String JDOM XML Element格式化字符串
	 * @参数：p_sEncoding
	 *            String XML格式化值对象所采用的字符集编码
	 * @返回值：JDOM XML Element对象
	 */
	public static final Element strToElement(String p_sXMLString,
			String p_sEncoding) throws ExceptionFire {

		// 如果格式化字符串为null,需要返回null
		if (p_sXMLString == null)
			return null;

		String xmlDocString = null;
		Document xmlDoc = null;

		try {
			/*
			 * 在生成Document时，会根据p_sXMLString中的编码格式生成，所以应该加上如下描述
			 */
			xmlDocString = "<?xml version=\"1.0\" encoding=\"" + p_sEncoding
					+ "\"?>\n" + p_sXMLString;
			// Example: p_sXMLString "<a>x</a>" with p_sEncoding "UTF-8" is parsed as <?xml
			// version="1.0" encoding="UTF-8"?>, then a new line, then <a>x</a>. The input must not
			// carry its own declaration, because a second declaration after the added one is not
			// well-formed XML.
			xmlDoc = strToDocument(xmlDocString);
			return xmlDoc == null ? null : xmlDoc.getRootElement();
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
					"将指定字符串转化为XML Element对象失败", CLASS_NAME + ".strToElement", ex);
		}

	}

	/**
	 * @功能：输出XML元素为格式化字符串
	 * @参数：p_xmlElement
	 *            org.jdom.Element 写入XML Element对象
	 * @参数：p_sEncoding
	 *            String XML格式化值对象所采用的字符集编码
	 * @返回值：返回XML Element格式化字符串。
	 */
	public static final String toString(Element p_xmlElement, String p_sEncoding)
			throws ExceptionFire {

		if (p_xmlElement == null)
			return null;

		try {
			// Uses the same pretty-print settings as toFile. Only the element itself is printed,
			// with no declaration, so the result can go back into strToElement, which adds the
			// declaration.
			XMLOutputter outputter = new XMLOutputter("  ", true);
			if (p_sEncoding != null)
				outputter.setEncoding(p_sEncoding);
			return outputter.outputString(p_xmlElement);
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "输出XML元素为格式化字符串失败",
					CLASS_NAME + ".toString", ex);
		}
	}

	/**
	 * @功能：将属性列表输出为XML Element对象
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_sXMLElementName
	 *            String 对应的XML Element名称
	 * @参数：p_sPropertyNames
	 *            String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @参数：p_bExcluding
	 *            boolean false--输出p_sPropertyNames指定的属性，true--除去p_sPropertyNames指定的属性，而输出其他属性
	 * @返回值：返回XML Element对象，属性列表为null时返回null
	 */
	public static Element toXMLElement(Hashtable p_hProperties,
			String p_sXMLElementName, String p_sPropertyNames,
			boolean p_bExcluding) throws ExceptionFire {
		// A null table gives null rather than an empty element, so callers can tell absent data
		// from an empty table.
		if (p_hProperties == null)
			return null;

		// The name must be a legal XML name; otherwise JDOM's constructor throws an unchecked
		// exception before any property is written.
		Element element = new Element(p_sXMLElementName);
		toXMLElement(p_hProperties, element, p_sPropertyNames, p_bExcluding);
		return element;
	}

	/**
	 * @功能：将属性列表输出为XML Element对象
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_sXMLElementName
	 *            String 对应的XML Element名称
	 * @返回值：返回XML Element对象，属性列表为null时返回null
	 */
	public static Element toXMLElement(Hashtable p_hProperties,
			String p_sXMLElementName) throws ExceptionFire {

		// With no name list and include mode, every entry of the table is written.
		return toXMLElement(p_hProperties, p_sXMLElementName, null, false);
	}

	/**
	 * @功能：将属性列表输出为XML Element对象
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_sXMLElementName
	 *            String 对应的XML Element名称
	 * @参数：p_sPropertyNames
	 *            String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @返回值：返回XML Element对象，属性列表为null时返回null
	 */
	public static Element toXMLElement(Hashtable p_hProperties,
			String p_sXMLElementName, String p_sPropertyNames)
			throws ExceptionFire {

		return toXMLElement(p_hProperties, p_sXMLElementName, p_sPropertyNames,
				false);
	}

	/**
	 * @功能：将属性列表输出到XML Element对象中
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_xmlElement
	 *            Element 写入XML Element对象
	 * @参数：p_sPropertyNames
	 *            String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @参数：p_bExcluding
	 *            boolean false--输出p_sPropertyNames指定的属性，true--除去p_sPropertyNames指定的属性，而输出其他属性
	 * @返回值：无返回值
	 */
	public static void toXMLElement(Hashtable p_hProperties,
			Element p_xmlElement, String p_sPropertyNames, boolean p_bExcluding)
			throws ExceptionFire {
		// A null table leaves p_xmlElement unchanged.
		if (p_hProperties == null)
			return;

		Element eleItem = null;
		Enumeration enumKeys = null;
		String sKey;
		Object objValue = null;
		boolean bPropertiesLimited = false;

		try {
			// The list counts only when it is not blank. The assignment inside the test trims it
			// in place, so later steps use the trimmed text.
			bPropertiesLimited = (p_sPropertyNames != null)
					&& (p_sPropertyNames = p_sPropertyNames.trim()).length() > 0;

			// 如果排除模式下的字段列表为""或没有字段列表，那么没有字段可以作为已排除字段
			if (p_bExcluding) {
				if (bPropertiesLimited) {
					// The list is given a leading and a trailing comma so that the indexOf test
					// below matches whole names only. Example: "id,name" becomes ",id,name,"; key
					// "name" is found as ",name,", while key "nam", searched as ",nam,", is not.
					p_sPropertyNames = CMyString.setStrStartWith(
							p_sPropertyNames, ',');
					p_sPropertyNames = CMyString.setStrEndWith(
							p_sPropertyNames, ',');
				} else {
					// Exclude mode with a blank list excludes nothing, so it falls back to plain
					// mode, which writes every key.
					p_bExcluding = false;
				}
			}
			// 只有非排除、受限模式下，才按字段列表生成键列表，否则都按非受限模式处理
			if (p_bExcluding == false && bPropertiesLimited) {
				// Include mode walks the requested names, not the table. Output order follows the
				// list, a repeated name yields a repeated child, and a name missing from the table
				// still yields an empty child.
				enumKeys = new StringTokenizer(p_sPropertyNames, ",");
			} else {
				// Otherwise every key in the table is visited, in the Hashtable's unspecified
				// order. Each key must be a String, or the cast below fails and the error is
				// rethrown as ExceptionFire.
				enumKeys = p_hProperties.keys();
			}

			while (enumKeys.hasMoreElements()) {
				// Tokens are trimmed, so the include list "id, name" requests both id and name.
				sKey = ((String) enumKeys.nextElement()).trim();

				// 在排除模式下，项在字段列表中就跳过
				if (p_bExcluding == true
						&& p_sPropertyNames.indexOf(',' + sKey + ',') >= 0) {
					continue;
				}

				// 获取该项的值
				objValue = p_hProperties.get(sKey);
				// 创建Property Element
				eleItem = new Element(sKey);
				// A Hashtable cannot hold null values, so null here means the requested name is
				// absent from the table. It becomes an empty element instead of being skipped.
				if (objValue == null)
					eleItem.addContent("");
				else {
					if (objValue instanceof String) {
						// 特殊处理String类型,使用CDATA
						eleItem.addContent(new CDATA((String) objValue));
					} else {
						// A non-String value is written as escaped plain text from toString(). A
						// String goes into CDATA so any markup characters in it are kept as
						// written.
						eleItem.addContent(objValue.toString());
					}
				}
				/*
				 * 将Property Element向XML Element中加入
				 */
				p_xmlElement.addContent(eleItem);
			}
		} catch (Exception ex) {
			// Any failure in the loop, including an illegal element name built from a key, is
			// rethrown with the cause attached.
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
					"导出属性列表到XML Element失败", CLASS_NAME + ".toXMLElement", ex);
		}
	}

	/**
	 * @功能：将属性列表输出到XML Element对象中
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_xmlElement
	 *            Element 写入XML Element对象
	 * @返回值：无返回值
	 */
	public static void toXMLElement(Hashtable p_hProperties, Element p_xmlElement)
			throws ExceptionFire {

		toXMLElement(p_hProperties, p_xmlElement, null, false);
	}

	/**
	 * @功能：将属性列表输出到XML Element对象中
	 * @参数：p_hProperties
	 *            Hashtable 系统对象属性列表
	 * @参数：p_xmlElement
	 *            Element 写入XML Element对象
	 * @参数：p_sPropertyNames
	 *            String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @返回值：无返回值
	 */
	public static void toXMLElement(Hashtable p_hProperties,
			Element p_xmlElement, String p_sPropertyNames)
			throws ExceptionFire {

		toXMLElement(p_hProperties, p_xmlElement, p_sPropertyNames, false);
	}

	/**
	 * Reads each direct child of p_xmlElement as one property and passes its name and text to
	 * p_ISetPropertyWithString. The name list and p_bExcluding filter children the same way
	 * toXMLElement filters keys.
	 */
	public static void fromXML(Element p_xmlElement,
			ISetPropertyWithString p_ISetPropertyWithString,
			String p_sPropertyNames, boolean p_bExcluding)
			throws ExceptionFire {
		Element eleChild = null;
		String sName, sValue;
		boolean bPropertiesLimited = false;
		List eleChildren = null;

		try {
			bPropertiesLimited = (p_sPropertyNames != null)
					&& (p_sPropertyNames = p_sPropertyNames.trim()).length() > 0;
			// The list is comma-wrapped for whole-name matching, as in toXMLElement. Unlike there,
			// a blank list is not special-cased: with bPropertiesLimited false, every child is
			// read whatever p_bExcluding says.
			if (bPropertiesLimited) {
				p_sPropertyNames = CMyString.setStrStartWith(p_sPropertyNames,
						',');
				p_sPropertyNames = CMyString.setStrEndWith(p_sPropertyNames,
						',');
			}

			// The children are copied into a new list, so the loop works on a snapshot even if the
			// setter changes this element's children. A null p_xmlElement fails here and is
			// rethrown as ExceptionFire.
			eleChildren = new ArrayList(p_xmlElement.getChildren());
			for (int i = 0; i < eleChildren.size(); i++) {
				eleChild = (Element) eleChildren.get(i);
				if (eleChild == null) {
					continue;
				}
				sName = eleChild.getName().trim();

				// 是非排除模式下只处理指定属性，或是排除模式下不处理指定属性
				if (bPropertiesLimited
						&& p_bExcluding == (p_sPropertyNames.indexOf(',' + sName
								+ ',') >= 0)) {
					// One test covers both modes. Example with the list ",id,name,": include mode
					// skips a child named "age" because false == false, and exclude mode skips a
					// child named "id" because true == true.
					continue;
				}

				/*
				 * 考虑到XML Element中没有属性内容时，值一般为null
				 */
				sValue = eleChild.getText();
				// The text is passed untrimmed, and a child's attributes or nested elements are
				// not read. The setter decides how to convert or reject the string, and any
				// exception it throws ends the whole load.
				p_ISetPropertyWithString.setPropertyWithString(sName, sValue);
			}
		} catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
					"导入XML DOM Element数据失败", CLASS_NAME + ".fromXML", ex);
		} finally {
			if (eleChildren != null) {
				// This clears only the copied list; the element's own children are untouched.
				eleChildren.clear();
			}
		}
	}

	public static void fromXML(Element p_xmlElement,
			ISetPropertyWithString p_ISetPropertyWithString,
			String p_sPropertyNames) throws ExceptionFire {
		fromXML(p_xmlElement, p_ISetPropertyWithString, p_sPropertyNames, false);
	}

	public static void fromXML(Element p_xmlElement,
			ISetPropertyWithString p_ISetPropertyWithString)
			throws ExceptionFire {
		fromXML(p_xmlElement, p_ISetPropertyWithString, null, false);
	}

	/**
	 * 把一个属性值对象封装成符合XML标准的Element
	 * 
	 * @param p_sName
	 *            String
	 * @param p_sValue
	 *            String
	 * @param p_bUseCDATA
	 *            boolean
	 * @return Element
	 */
	public final static Element createElement(String p_sName, String p_sValue,
			boolean p_bUseCDATA) {

		// A null name yields null. A null value yields an empty element with no content rather
		// than an error.
		if (p_sName == null) {
			return null;
		}

		// 初始化Name
		Element element = new Element(p_sName);

		if (p_sValue != null) {
			// 初始化Value
			if (p_bUseCDATA) {
				// 使用CDATA段
				element.addContent(new CDATA(p_sValue));
			} else {
				// Plain text is escaped by JDOM on output, unlike the CDATA branch above.
				element.addContent(p_sValue);
			}
		}
		return element;
	}

	/**
	 * 把一个属性值对象封装成符合XML标准的Element
	 * 
	 * @param p_sName
	 *            String
	 * @param p_lValue
	 *            long
	 * @return Element
	 */
	public final static Element createElement(String p_sName, long p_lValue) {

		// Example: 42 becomes the text "42", stored without CDATA.
		return createElement(p_sName, String.valueOf(p_lValue), false);
	}

	/**
	 * 把一个属性值对象封装成符合XML标准的Element
	 * 
	 * @param p_sName
	 *            String
	 * @param p_bValue
	 *            boolean
	 * @return Element
	 */
	public final static Element createElement(String p_sName, boolean p_bValue) {

		// The boolean is turned into text by StrConvertor.boolToIntStr and stored without CDATA.
		return createElement(p_sName, StrConvertor.boolToIntStr(p_bValue),
				false);
	}

	/**
	 * 获取指定子节点文本值,并转化成整型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return int
	 */
	public final static int getChildTextAsInt(Element p_xmlElement,
			String p_sChildName) throws Exception {
		// getChildTextTrim returns the trimmed text of the first child with that name, or null
		// when there is no such child. StrConvertor.strToInt receives that text and the child
		// name, and decides how null or non-numeric text is handled.
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		return StrConvertor.strToInt(sValue, p_sChildName);
	}

	/**
	 * 获取指定子节点文本值,并转化成整型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return int
	 */
	public final static int getChildTextAsInt(Element p_xmlElement,
			String p_sChildName, int p_nDefault) throws Exception {
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		// Same lookup as above, with p_nDefault passed to StrConvertor along with the text.
		return StrConvertor.strToInt(sValue, p_sChildName, p_nDefault);
	}

	/**
	 * 获取指定子节点文本值,并转化成长整型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return long
	 */
	public final static long getChildTextAsLong(Element p_xmlElement,
			String p_sChildName) throws Exception {
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		// Same lookup as getChildTextAsInt, converted by StrConvertor.strToLong.
		return StrConvertor.strToLong(sValue, p_sChildName);
	}

	/**
	 * 获取指定子节点文本值,并转化成长整型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return long
	 */
	public final static long getChildTextAsLong(Element p_xmlElement,
			String p_sChildName, long p_lDefault) throws Exception {
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		// Same lookup, with p_lDefault passed to StrConvertor along with the text.
		return StrConvertor.strToLong(sValue, p_sChildName, p_lDefault);
	}

	/**
	 * 获取指定子节点文本值,并转化成布尔型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return boolean
	 */
	public final static boolean getChildIntTextAsBool(Element p_xmlElement,
			String p_sChildName, boolean p_bDefault) throws Exception {
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		// The trimmed child text is turned into a boolean by StrConvertor.intStrToBool, with
		// p_bDefault passed along.
		return StrConvertor.intStrToBool(sValue, p_sChildName, p_bDefault);
	}

	/**
	 * 获取指定子节点文本值,并转化成布尔型
	 * 
	 * @param p_xmlElement
	 *            Element
	 * @param p_sChildName
	 *            String
	 * @throws Exception
	 * @return boolean
	 */
	public final static boolean getChildIntTextAsBool(Element p_xmlElement,
			String p_sChildName) throws Exception {
		String sValue = p_xmlElement.getChildTextTrim(p_sChildName);
		// Same as above, but no default is passed to StrConvertor.
		return StrConvertor.intStrToBool(sValue, p_sChildName);
	}

	/**
	 * Manual check: parses a sample element declared as gb2312 through strToElement, then prints
	 * it back with toString. Errors are printed to standard output instead of being thrown.
	 */
	public static void main(String[] args) {
		String sXML = "<TRSSvrUser Name=\"demo\" Password=\"abc\">测试用户</TRSSvrUser>";
		try {
			Element element = strToElement(sXML, "gb2312");
			System.out.println(toString(element, "gb2312"));

		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}
}
