package org.ralvoza.cache;

/**
 * 缓冲对象接口
 * 任何需要在CacheContainer中进行缓冲的对象都必须实现该接口
 */
public interface ICachedObj
{/**
 * 获取该对象的缓冲key
 */
public Object getCachedKey();
}
