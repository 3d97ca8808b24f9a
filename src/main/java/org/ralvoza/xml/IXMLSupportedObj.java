package org.ralvoza.xml;

import org.jdom.Element;

public interface IXMLSupportedObj
{

	/**
	 * @功能：输出为XML Element
	 * @参数：p_xmlElement Element 写入XML Element对象
	 * @参数：p_sPropertyNames String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @参数：p_bExcluding boolean false--输出p_sPropertyNames指定的属性，true--除去p_sPropertyNames指定的属性，而输出其他属性
	 * @返回值：N/A
	 */
	public abstract void toXMLElement(Element p_xmlElement, String p_sPropertyNames,
			boolean p_bExcluding) throws Exception;

	/**
	 * @功能：从XML Element中装载对象
	 * @参数：p_xmlElement org.jdom.Element XML Element对象
	 * @参数：p_sPropertyNames String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @参数：p_bExcluding boolean false--输出p_sPropertyNames指定的属性，true--除去p_sPropertyNames指定的属性，而输出其他属性
	 * @返回值：N/A
	 */
	public abstract void fromXML(Element p_xmlElement, String p_sPropertyNames,
			boolean p_bExcluding) throws Exception;

}
