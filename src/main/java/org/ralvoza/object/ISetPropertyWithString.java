package org.ralvoza.object;

/**
 * 以字符串设置属性的接口
 * 用于从XML Element中装载对象属性(如 XMLUtil.fromXML)
 */
public interface ISetPropertyWithString
{
/**
 * 以字符串值设置指定名称的属性
 */
public void setPropertyWithString(String p_sName, String p_sValue) throws Exception;
}
