package org.ralvoza.xml;

import org.jdom.Element;

public interface IXMLSupportedObjs
{

	/**
	 * @功能：输出为XML Element
	 * @参数：p_sXMLElementName String 对应的XML Element名称
	 * @参数：p_sPropertyNames String 要转换的属性名称列表。如有多个，请用逗号间隔
	 * @返回值：返回XML Element对象
	 */
	public abstract Element toXMLElement(String p_sXMLElementName, String p_sPropertyNames)
			throws Exception;

	/**
	 * @功能：从XML DOM中指定的节点Element中装载对象列表
	 * @参数：p_xmlElement org.jdom.Element XML DOM中指定的节点Element对象
	 * @参数：p_class java.lang.Class 指定装载的对象类型
	 * @返回值：N/A
	 */
	public abstract void fromXML(Element p_xmlElement, Class p_class)
			throws Exception;

}
