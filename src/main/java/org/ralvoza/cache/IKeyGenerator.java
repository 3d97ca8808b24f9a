package org.ralvoza.cache;

/**
 * 对象-key生成接口
 * 当一个对象集合元素对象的key的提取方式比较特殊时，可将此方式由一个 IKeyGenerator 的子类完成，在创建集合时，为集合 setKeyGenerator(IKeyGenerator 的子类);
 */
public interface IKeyGenerator
{
public Object getKey(Object p_obj);
}
