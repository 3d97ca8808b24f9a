/*
 * Least-recently-used cache of bounded size: a HashMap gives lookup by key, and a circular doubly
 * linked list through a sentinel keeps recency order, with the sentinel's next item the most
 * recent and its previous item the first to be evicted. get and put move the touched item to the
 * front, and insert evicts from the tail when the map is full. Every mutating method changes the
 * map and the list together so both hold the same items.
 */
package org.ralvoza.cache;

import java.io.PrintStream;
import java.util.HashMap;

import org.ralvoza.container.DblLinkItem;

public class LRUCacheContainer
{
	private int m_nMaxSize = 100;
	private HashMap m_hBuffer = new HashMap();
	/**
	 * Sentinel node, a plain DblLinkItem rather than a CacheItem; list walks stop on reaching it
	 * through their instanceof test.
	 */
	private DblLinkItem m_pole = new DblLinkItem();
	private class CacheItem extends DblLinkItem
	{
		protected Object m_key;
		
		/**
		 * @param p_key
		 * @param p_value
		 */
		public CacheItem(Object p_key, Object p_value)
		{
			super();	
			m_key = p_key;
			setValue(p_value);
		}
		
		/**
		 * @return Returns the m_key.
		 */
		public Object getKey()
		{
			return m_key;
		}
		/**
		 * @param p_key The m_key to set.
		 */
		public void setKey(Object p_key)
		{
			m_key = p_key;
		}
		
		/**
		 * 
		 * @param p_item
		 * @return
		 */
		public boolean equals(CacheItem p_item)
		{
			// Overloads rather than overrides Object.equals, so the HashMap never uses it; resort
			// uses it to compare keys only.
			return(p_item!=null && m_key!=null && m_key.equals(p_item.m_key));
		}
	}
	
	public LRUCacheContainer()
	{
		super();	
		// Self-links mark an empty list.
		m_pole.setNext(m_pole);
		m_pole.setPrevious(m_pole);
	}

	public synchronized void clear()
	{
		m_hBuffer.clear();
		DblLinkItem item = m_pole.getNext();
		DblLinkItem next = null;
		while(item instanceof CacheItem)
		{
			next = item.getNext();
			item.setPrevious(null);
			item.setNext(null);
			item = next;
		}
		m_pole.setNext(m_pole);
		m_pole.setPrevious(m_pole);
	}
	
	/**
	 * 
	 * @return
	 */
	public int getMaxSize()
	{
		return m_nMaxSize;
	}
	
	/**
	 * 
	 * @param p_nMaxSize
	 */
	public synchronized void setMaxSize(int p_nMaxSize)
	{
		// Values below 2 become 1, e.g. 0 or -3 give 1. Surplus items are then removed from the
		// tail: with 3 items and a new maximum of 2, one pass evicts the least recent item.
		m_nMaxSize = p_nMaxSize>1 ? p_nMaxSize : 1;
		if(size() <= m_nMaxSize)
		{
			return;
		}
		//当前缓存的对象多于最大缓冲区尺寸，将最不常用的对象从最近使用队列中删除
		int needRemoveCount = 0;
		DblLinkItem lastEntry = m_pole.getPrevious();
		DblLinkItem next = null;
		
		for(needRemoveCount=size(); needRemoveCount>m_nMaxSize; needRemoveCount--)
		{
			next = lastEntry.getPrevious();
			if(lastEntry instanceof CacheItem)
			{
				m_hBuffer.remove(((CacheItem)lastEntry).getKey());
				lastEntry.detach(true);
			}
			lastEntry = next;
		}
	}
	
	/**
	 * 
	 * @return
	 */
	public int size()
	{
		return m_hBuffer.size();
	}
	
	/**
	 * 获取一个缓冲对象
	 * @param key
	 * @return
	 */
	public synchronized Object get(Object key)
	{
		CacheItem item = (CacheItem)m_hBuffer.get(key);
		if(item == null)
		{
			return null;
		}
		resort(item);
		return item.getValue();
	}
	
	/**
	 * 缓冲一个对象
	 * @param key
	 * @param value
	 */
	public synchronized void put(Object key, Object value)
	{
		CacheItem item = (CacheItem)m_hBuffer.get(key);
		if(item == null)
		{
			insert(key, new CacheItem(key,value));
		}
		else
		{
			item.setValue(value);
			resort(item);
		}
	}
	
	/**
	 * 
	 * @param key
	 * @param item
	 */
	private synchronized void insert(Object key, CacheItem item)
	{
		// With the maximum at least 1 and the map full, the list holds at least one item, so the
		// tail is a CacheItem.
		if(m_hBuffer.size() >= m_nMaxSize)
		{
			//将最不常用的对象从最近使用队列中删除
			CacheItem last = (CacheItem)m_pole.getPrevious();
			m_hBuffer.remove(last.getKey());
			last.detach(true);
		}

		m_hBuffer.put(key, item);
		item.insertAfter(m_pole);
		
	}
	
	/**
	 * 
	 * @param item
	 */
	private synchronized void resort(CacheItem item)
	{
		// Already at the front, so nothing moves. The list cannot be empty here because item is in
		// it, so the head is a CacheItem.
		if(item.equals((CacheItem)m_pole.getNext()))
		{
			return;
		}
		item.detach();
		item.insertAfter(m_pole);
	}
	
	/**
	 * 从缓冲中删除对象
	 * @param key
	 * @return 被删除的对象
	 */
	public synchronized Object remove(Object key)
	{
		// An absent key returns null without touching the list.
		CacheItem item = (CacheItem)m_hBuffer.remove(key);
		if(item == null)
		{
			return null;
		}
		item.detach(true);
		return item.getValue();
	}
	
	/**
	 * 
	 * @param p_out
	 * @throws Exception
	 */
	public void printLRUList(PrintStream p_out, String p_beginTag, String p_endTag) throws Exception
	{
		// Walks from most to least recent, printing "[size] " and then each value wrapped in the
		// optional tags.
		DblLinkItem item = m_pole.getNext();
		Object value = null;
		p_out.print("["+size()+"] ");
		while(item instanceof CacheItem)
		{
			value = item.getValue();
			if(p_beginTag != null)
			{
				p_out.print(p_beginTag);	
			}
			p_out.print(value!=null?value.toString():"null");
			if(p_endTag != null)
			{
				p_out.print(p_endTag);
			}
			item = item.getNext();
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Demo with maximum 3: the first get on the empty cache prints null, the three puts list
		// as 3,2,1, shrinking to 2 evicts 1, get("2") moves 2 to the front, and get("1") then
		// finds nothing.
		LRUCacheContainer lruc = new LRUCacheContainer();
		Object o = null;
		try
		{
			lruc.setMaxSize(3);
			o = lruc.get("2");
			System.out.println("\n find(2)=" + o);
			lruc.printLRUList(System.out, null, ",");
			
			lruc.put("1","1");
			lruc.put("2","2");
			lruc.put("3","3");
			
			lruc.printLRUList(System.out, null, ",");
			lruc.setMaxSize(2);
			lruc.printLRUList(System.out, null, ",");
			
			o = lruc.get("2");
			System.out.println("\n find(2)=" + o);
			lruc.printLRUList(System.out, null, ",");
			
			o = lruc.get("1");
			System.out.println("\n find(1)=" + o);
			lruc.printLRUList(System.out, null, ",");
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}
	}

}
