/*
 * Adds XML import and export to CacheContainer using JDOM: each stored element becomes one child
 * element, and each child element becomes one new stored element. Stored elements must implement
 * IXMLSupportedObj for export, and classes used for import must implement both ICachedObj and
 * IXMLSupportedObj. Imported objects are keyed through the inherited put, so any key generator
 * applies.
 */
package org.ralvoza.cache;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.xml.IXMLSupportedObj;
import org.ralvoza.xml.IXMLSupportedObjs;
import org.jdom.Element;

public class CacheContainerXMLSupported extends CacheContainer implements IXMLSupportedObjs
{

	public CacheContainerXMLSupported()
	{
		super();	
	}

	/**
	 * @param p_key
	 * @param p_nInitCapacity
	 * @param p_nMaxSize
	 */
	public CacheContainerXMLSupported(Object p_key, int p_nInitCapacity, int p_nMaxSize)
	{
		super(p_key, p_nInitCapacity, p_nMaxSize);	
	}

	/**
	 * @param p_key
	 * @param p_nInitCapacity
	 */
	public CacheContainerXMLSupported(Object p_key, int p_nInitCapacity)
	{
		super(p_key, p_nInitCapacity);	
	}

	/**
	 * @param p_key
	 */
	public CacheContainerXMLSupported(Object p_key)
	{
		super(p_key);	
	}
	
	public IXMLSupportedObj newElement(Class p_elementClass) throws Exception
	{
		// Needs an accessible no-argument constructor; instantiation and cast failures propagate
		// to the caller.
		return (IXMLSupportedObj)p_elementClass.newInstance();
	}
	
	/* (non-Javadoc)
	 * @see org.ralvoza.xml.IXMLSupportedObjs#toXMLElement(java.lang.String, java.lang.String)
	 */
	public Element toXMLElement(String p_sName, String p_sChildName) throws Exception
	{
		Element element = null;
		Element eleChild = null;
		IXMLSupportedObj obj = null;
		Enumeration eObjs = null;
		
		try
		{
			element = new Element(p_sName);
			eObjs = elements();
			while(eObjs.hasMoreElements())
			{
				// A stored element not implementing IXMLSupportedObj fails this cast, which the
				// catch reports as an export error.
				obj = (IXMLSupportedObj)eObjs.nextElement();
				if(obj == null)
				{
					continue;
				}
				eleChild = new Element(p_sChildName);
				obj.toXMLElement(eleChild, null, false);
				element.addContent(eleChild);
			}
			return element; 
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_XML_EXPORT,
				"导出集合对象到XML Element失败",
				CLASS_NAME + ".toXMLElement",
				ex);
		}
	} 

	/* (non-Javadoc)
	 * @see org.ralvoza.xml.IXMLSupportedObjs#fromXML(org.jdom.Element, java.lang.Class)
	 */
	public void fromXML(Element p_xmlElement, Class p_childClass) throws Exception
	{
		List xmlChildren = null;
		IXMLSupportedObj aObj = null;

		if(p_childClass == null)
		{
			throw new ExceptionFire(
					ExceptionFire.ERR_PARAM_NULL,
					"没有指定子元素的class",
					CLASS_NAME + ".fromXML");
		}
		
		// Both interface checks run before clear, so a rejected class leaves the current contents
		// untouched.
		if(!ICachedObj.class.isAssignableFrom(p_childClass))
		{
			throw new ExceptionFire(
					ExceptionFire.ERR_PARAM_INVALID,
					"指定子元素" + p_childClass.getName() + "必须实现接口ICachedObj",
					CLASS_NAME + ".fromXML");
		}
		if(!IXMLSupportedObj.class.isAssignableFrom(p_childClass))
		{
			throw new ExceptionFire(
					ExceptionFire.ERR_PARAM_INVALID,
					"指定子元素" + p_childClass.getName() + "必须实现接口IXMLSupportedObj",
					CLASS_NAME + ".fromXML");
		}

		// Existing contents are dropped even when p_xmlElement is null, so a null element empties
		// the container.
		if(!isEmpty())
		{
			clear();
		}
		
		if(p_xmlElement == null)
		{
			return;
		}
		
		try
		{
			// Iterates a copy of the child list; the finally block clears only this copy.
			xmlChildren = new ArrayList(p_xmlElement.getChildren());
			for(int i=0; i<xmlChildren.size(); i++)
			{
				aObj = newElement(p_childClass);
				aObj.fromXML((Element)xmlChildren.get(i), null, false);
				// If a later child fails, objects already put stay in the container.
				put((ICachedObj)aObj);
			}
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_XML_IMPORT,
				"从XML Element导入集合数据失败",
				CLASS_NAME + ".fromXML",
				ex);
		}
		finally
		{
			if(xmlChildren!=null)
			{
				xmlChildren.clear();
			}
		}
	}
	
	
	/**
	 * Prefix for the location string passed to each ExceptionFire.
	 */
	public static final String CLASS_NAME = CacheContainerXMLSupported.class.getName();

}
