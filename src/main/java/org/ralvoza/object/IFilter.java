package org.ralvoza.object;

/**
 * 对象过滤接口
 * 用于集合列表时筛选元素对象(如 CacheContainer.list)
 */
public interface IFilter
{
/**
 * 对象是否被接受
 */
public boolean accept(Object p_obj);
}
