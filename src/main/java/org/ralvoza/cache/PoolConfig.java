/*
 * Holds a pool's settings (pooled class name, an optional base class it must extend, initial and
 * maximum counts, a run limit and the wait-if-busy flag) and converts them to and from a
 * semicolon-separated string and a JDOM element. The class name is kept as a string and loaded
 * with Class.forName on every getPooledObjClass call. setPooledObjClass checks the class against
 * the base class when one is set. The count setters clamp their input, while fromXML writes the
 * fields directly, so its values skip the clamping and the base-class check.
 */
package org.ralvoza.cache;

import com.trs.util.CMyString;

import java.util.StringTokenizer;

import org.ralvoza.exception.ExceptionFire;
import org.jdom.Element;

/**
 * <strong>PoolConfig,pooled obj配置辅助类</strong><br>
 * 功能概要包含:<br>
 * 　　1.对pool的配置初始化<br>
 * 　　2.获取并更新pool的配置信息<br>
 *
 * @see org.ralvoza.cache.PoolBase
 */
public class PoolConfig implements Cloneable {
	/**
	 * Default separator for set(String); toString writes fields with the same separator and in the
	 * same order that set reads them.
	 */
	public static final String DELIM = ";";				// pool config delim
	public static final char DELIM_CHAR = ';';			// pool config delim

	public static final String CLASS_NAME = PoolConfig.class.getName();

	private String m_sPooledObjClassName = null;	// pooled obj class name
	private Class m_pooledObjBaseClass = null;			// pooled obj base class
	/**
	 * These defaults apply until set, copy or fromXML replaces them.
	 */
	private int 	m_nInitNum = 3;							// pooled obj 初始创建数目
	private int 	m_nMaxNum = 10;						// pooled obj 最大的可创建数目
														// 当所有的Pooled obj都处于运行中且已经达到最大的可创建数目时,
														// 判断是否要等待空闲对象(默认不等待)
	private boolean m_bWaitIfBusy = false;				// true=若所有对象都忙,则等待, false=若所有对象都忙,则返回null

	/**
	 * Clamped to zero or more by its setter; stored, copied and written out with the other fields.
	 */
	private int 	m_nRunLimit = 0;						// run limit
	
											//------------------------------------------
											// constructor method
											//------------------------------------------
	public PoolConfig(Class p_pooledObjBaseClass) {
		m_pooledObjBaseClass = p_pooledObjBaseClass; 
	}

	/**
	 * A null source leaves the base class null and every default in place.
	 */
	public PoolConfig(PoolConfig p_config) {
		copy(p_config);
	}

	public PoolConfig(Class p_pooledObjBaseClass, String p_sValues) throws Exception {
		m_pooledObjBaseClass = p_pooledObjBaseClass;
		set(p_sValues);
	}

											//------------------------------------------
											// pooled obj class property get and set methods
											//------------------------------------------
	public Class getPooledObjBaseClass() {
		return m_pooledObjBaseClass;
	}

	public void setPooledObjBaseClass(Class p_class) {
		m_pooledObjBaseClass = p_class;
	}

	public String getPooledObjClassName() {
		return m_sPooledObjClassName;
	}

	/**
	 * Returns null when no class name has been set; otherwise the class is loaded again on every
	 * call.
	 */
	public Class getPooledObjClass() throws Exception {
		if (m_sPooledObjClassName == null) {
			return null;
		}

		try {
			return Class.forName(m_sPooledObjClassName);
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_CLASS_NOTFOUND, "没有找到指定的class(" + m_sPooledObjClassName + ")", CLASS_NAME + ".getPooledObjClass", ex);
		}
	}

	public void setPooledObjClass(String p_sPooledObjClassName) throws Exception {
		Class beanClass = null;

		try {
			// The name is trimmed first; a null name fails in trim, and that failure is wrapped
			// like a class that cannot be found.
			beanClass = Class.forName(p_sPooledObjClassName.trim());
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_INVALID, "没有找到指定的java Bean:" + p_sPooledObjClassName, CLASS_NAME + ".setPooledObjClass", ex);
		}

		setPooledObjClass(beanClass);
	}

	public void setPooledObjClass(Class p_pooledObjClass) throws Exception {
		if (p_pooledObjClass == null) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "指定缓冲对象class为null", CLASS_NAME + ".setPooledObjClass");
		}

		// With no base class, any class is accepted; with base Worker, a class that does not
		// extend or implement it is rejected.
		if (m_pooledObjBaseClass != null && m_pooledObjBaseClass.isAssignableFrom(p_pooledObjClass) == false) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_INVALID, "指定的操作对象Bean必须是" + m_pooledObjBaseClass.getName() + "的子类", CLASS_NAME + ".setPooledObjClass");
		}

		m_sPooledObjClassName = p_pooledObjClass.getName();
	}

											//------------------------------------------
											// initial number property get and set methods
											//------------------------------------------
	public int getInitNum() {
		return m_nInitNum;
	}

	public void setInitNum(int p_nInitNum) {
		// Values of 1 or less become 1, so 0 or -5 gives 1 and 5 stays 5.
		m_nInitNum = p_nInitNum <= 1 ? 1 : p_nInitNum;
	}

											//------------------------------------------
											// max number property get and set methods
											//------------------------------------------
	public int getMaxNum() {
		return m_nMaxNum;
	}

	public void setMaxNum(int p_nMaxNum) {
		// Same clamp as the initial count; the two values are not checked against each other.
		m_nMaxNum = p_nMaxNum <= 1 ? 1 : p_nMaxNum;
	}
	
											//------------------------------------------
											// run limit - run of objs property get and set methods
											//------------------------------------------
	public int getRunLimit() {
		return m_nRunLimit;
	}

	public void setRunLimit(int p_nRunLimit) {
		// Negative values become 0.
		m_nRunLimit = p_nRunLimit <= 0 ? 0 : p_nRunLimit;
	}
										
											//------------------------------------------
											// if all free objs are busy,should wait property get and set methods
											//------------------------------------------
	public boolean isWaitIfBusy() {
		return m_bWaitIfBusy;
	}

	public void setWaitIfBusy(boolean p_bWaitIfBusy) {
		m_bWaitIfBusy = p_bWaitIfBusy;
	}
										
											//------------------------------------------
											// clone method
											//------------------------------------------
	public Object clone() {
		// Uses the copy constructor rather than super.clone, so no CloneNotSupportedException can
		// arise.
		return new PoolConfig(this);
	}

											//------------------------------------------
											// copy and set methods
											//------------------------------------------
	public void copy(PoolConfig p_config) {
		if (p_config == null) {
			return;
		}

		// The Class reference is shared between the two configs.
		m_pooledObjBaseClass = p_config.m_pooledObjBaseClass;
		m_sPooledObjClassName = p_config.m_sPooledObjClassName;
		m_nInitNum = p_config.m_nInitNum;
		m_nMaxNum = p_config.m_nMaxNum;
		m_nRunLimit = p_config.m_nRunLimit;
		m_bWaitIfBusy = p_config.m_bWaitIfBusy;
	}

	public void set(String p_sValues, String p_sDelim) throws Exception {
		if (p_sValues == null) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "指定的属性值序列为空", CLASS_NAME + ".set");
		}

		// StringTokenizer skips empty fields, so "X;;5;10;true" yields four tokens; the fifth read
		// throws NoSuchElementException, and it is wrapped as invalid.
		StringTokenizer stValues = new StringTokenizer(p_sValues, p_sDelim);

		try {
			// Reads exactly five fields in a fixed order: class, initial count, maximum, run
			// limit, wait flag; any extra tokens are ignored.
			for (int i=0; i<5; i++) {
				String sValue = (String) stValues.nextElement();

				switch (i) {
					case 0: {
						// Fields set before a failing token keep their new values, since the
						// method does not roll back on error.
						setPooledObjClass(sValue);
						break;
					}
					case 1: {
						setInitNum(Integer.parseInt(sValue));
						break;
					}
					case 2: {
						setMaxNum(Integer.parseInt(sValue));
						break;
					}
					case 3: {
						setRunLimit(Integer.parseInt(sValue));
						break;
					}
					case 4: {
						setWaitIfBusy(CMyString.strToBoolean(sValue));
						break;
					}
				} // end switch value i
			} // end parsal values loop
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_INVALID, "配置信息格式不正确或设置值无效", CLASS_NAME + ".set", ex);
		}
	}

	public void set(String p_sValues) throws Exception {
		set(p_sValues, DELIM);
	}

	public String toString() {
		// A missing class name is written as the text null.
		return new StringBuffer(m_sPooledObjClassName == null ? "null" : m_sPooledObjClassName).append(DELIM)
							.append(m_nInitNum).append(DELIM)
							.append(m_nMaxNum).append(DELIM)
							.append(m_nRunLimit).append(DELIM)
							.append(m_bWaitIfBusy).toString();
	}

	//------------------------------------------------------------------
	// XML接口处理
	//------------------------------------------------------------------
	public Element toXMLElement() throws Exception {
		Element element = null;
		try {
			element = new Element("PoolConfig");
		    element.setAttribute("PooledObjClass", m_sPooledObjClassName);
		    element.setAttribute("InitNum", String.valueOf(m_nInitNum));
			element.setAttribute("MaxNum", String.valueOf(m_nMaxNum));
			element.setAttribute("RunLimit", String.valueOf(m_nRunLimit));
			element.setAttribute("WaitIfBusy", String.valueOf(m_bWaitIfBusy));

			return element;
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_XML_EXPORT, "导出对象数据到XML Element失败", CLASS_NAME + ".toXMLElement", ex);
		}
	}

	public void fromXML(Element p_xmlElement) throws Exception {
		if (p_xmlElement == null) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "指定的XML元素为空对象", CLASS_NAME + ".fromXML");
		}

		try {
			// A missing attribute makes Integer.parseInt receive null and throw
			// NumberFormatException, which is wrapped here.
			m_sPooledObjClassName = p_xmlElement.getAttributeValue("PooledObjClass");
			m_nInitNum = Integer.parseInt(p_xmlElement.getAttributeValue("InitNum"));
			m_nMaxNum = Integer.parseInt(p_xmlElement.getAttributeValue("MaxNum"));
			m_nRunLimit = Integer.parseInt(p_xmlElement.getAttributeValue("RunLimit"));
			m_bWaitIfBusy = CMyString.strToBoolean(p_xmlElement.getAttributeValue("WaitIfBusy"));
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "从指定XML元素读取配置信息失败", CLASS_NAME + ".fromXML", ex);
		}
	}
									
	//------------------------------------------
	// main方法,提供相关设定值的读取及处理
	//------------------------------------------
	public static void main(String[] args) {
		// Worker is the base class, so only Worker or a subclass of it is accepted as the pooled
		// class.
		PoolConfig config = new PoolConfig(org.ralvoza.jobserver.Worker.class);
		String sXML = null;
		
		try {
			// Parses to initial count 1, maximum 5, run limit 10 and waitIfBusy true.
			config.set("org.ralvoza.jobserver.Worker;1;5;10;true");
			sXML = org.ralvoza.xml.XMLUtil.toString(config.toXMLElement(), null);

			System.out.println(sXML);
		}
		catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

} // end PoolConfig definition
