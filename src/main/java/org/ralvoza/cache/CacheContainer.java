/*
 * Keyed store of ICachedObj elements backed by a Hashtable, adding filtered and sorted listing and
 * a pluggable way of deriving keys. put, remove and changeKey derive keys through getCachedObjKey,
 * where a set IKeyGenerator takes precedence over the object's own getCachedKey, while getByKey
 * and removeByKey use the raw key. An element whose key changes after it is stored must go through
 * changeKey, or it stays filed under the old key.
 */
package org.ralvoza.cache;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ralvoza.object.IFilter;
import org.ralvoza.sort.Sorter;

/**
 * 缓冲对象集合
 * 与标准的Hashtable相比，扩充的功能有:
 *	1.列表可排序
 *	2.列表可过滤
 *	3.对元素对象的key的提取方式可自定义
 */
public class CacheContainer implements ICachedObj 
{
	private Hashtable	m_hCachedObjs	= null;
	private int				m_nMaxSize		= 0;
	private Object			m_key					= null;
	private IKeyGenerator	m_keyGenerator= null;
	
	public CacheContainer()
	{
		m_hCachedObjs	= new Hashtable();
	}
	
	public CacheContainer(Object p_key, int p_nInitCapacity, int p_nMaxSize)
	{
		m_key					= p_key;
		m_hCachedObjs	= new Hashtable(p_nInitCapacity);
		setMaxSize(p_nMaxSize);
	}
	
	public CacheContainer(Object p_key, int p_nInitCapacity)
	{
		m_key					= p_key;
		m_hCachedObjs	= new Hashtable(p_nInitCapacity);
	}
	
	public CacheContainer(Object p_key)
	{
		m_key					= p_key;
		m_hCachedObjs	= new Hashtable();
	}
	
	public Object getCachedKey()
	{
		return m_key;
	}
	
	public void setCachedKey(Object p_key)
	{
		m_key = p_key;
	}
	
	public int getMaxSize()
	{
		return m_nMaxSize;
	}
	
	public void setMaxSize(int p_nMaxSize)
	{
		// Non-positive sizes are stored as 0, e.g. -5 gives 0.
		m_nMaxSize = p_nMaxSize <= 0 ? 0 : p_nMaxSize;
	}
	
	public IKeyGenerator getKeyGenerator()
	{
		return m_keyGenerator;
	}
	
	public void setKeyGenerator(IKeyGenerator p_keyGenerator)
	{
		m_keyGenerator = p_keyGenerator;
	}
	
	//如下方法直接调用Hashtable的实现
	public int size()
	{
		return m_hCachedObjs.size();
	}
	
	public boolean isEmpty()
	{
		return m_hCachedObjs.isEmpty();
	}
	
	public void clear()
	{
		m_hCachedObjs.clear();
	}
	
	public Enumeration keys()
	{
		return m_hCachedObjs.keys();
	}
	
	public Enumeration elements()
	{
		return m_hCachedObjs.elements();
	}
	
	public Object[] list(IFilter p_filter, Comparator p_comparator)
	{
		// Sized for all entries; copyOf later trims the slots left by rejected ones, e.g. 5
		// entries with 3 accepted give a result of length 3. Without a comparator the order is the
		// Hashtable enumeration order.
		Object[] arrObjs = new Object[size()];
		Enumeration elements = elements();
		Object aObj = null;
		int i = 0;
		while(elements.hasMoreElements())
		{
			aObj = elements.nextElement();

			if(aObj == null)
			{
				continue;
			}
			
			if(p_filter != null)
			{
				if(!p_filter.accept(aObj))
				{
					continue;
				}
			}
			arrObjs[i++] = aObj;
		}
		arrObjs = Arrays.copyOf(arrObjs, i);
		// Zero or one element needs no sorting.
		if(i <= 1)
		{
			return arrObjs;
		}
		if(p_comparator != null)
		{
			Sorter.quickSort(arrObjs, p_comparator);
		}
		return arrObjs;
	}
	
	public Object[] list(IFilter p_filter)
	{
		return list(p_filter, null);
	}
	
	public Object[] list(Comparator p_comparator)
	{
		return list(null, p_comparator);
	}
	
	public Object[] list()
	{
		return list(null, null);
	}
	
	/**
	 * Changing the generator while elements are stored makes put and remove derive keys that
	 * differ from the ones already stored.
	 */
	private Object getCachedObjKey(ICachedObj p_obj)
	{
		if(m_keyGenerator == null)
		{
			return p_obj.getCachedKey();
		}
		else
		{
			return m_keyGenerator.getKey(p_obj);
		}
	}
	
	public ICachedObj getByKey(Object p_key)
	{
		if(p_key == null)
		{
			return null;
		}
		// A null key returns null here because Hashtable.get throws on a null key.
		return (ICachedObj)m_hCachedObjs.get(p_key);
	}
	
	public void put(ICachedObj p_obj) throws Exception
	{
		if(p_obj == null)
		{
			return;
		}
		// An equal key replaces the earlier element; a null derived key makes the Hashtable throw
		// NullPointerException.
		m_hCachedObjs.put(getCachedObjKey(p_obj), p_obj);
	}

	public ICachedObj remove(ICachedObj p_obj) throws Exception
	{
		if(p_obj == null)
		{
			return null;
		}
		return (ICachedObj)m_hCachedObjs.remove(getCachedObjKey(p_obj));
	}
	
	public ICachedObj removeByKey(Object p_key) throws Exception
	{
		if(p_key == null)
		{
			return null;
		}
		return (ICachedObj)m_hCachedObjs.remove(p_key);
	}
	
	/**
	 * The old entry must be removed explicitly because the Hashtable still files it under
	 * p_oldKey; a null p_oldKey makes this a plain put, and a null p_obj only removes.
	 */
	public void changeKey(ICachedObj p_obj, Object p_oldKey) throws Exception
	{
		if(p_oldKey != null)
		{
			m_hCachedObjs.remove(p_oldKey);
		}
		put(p_obj);
	}
	

}
