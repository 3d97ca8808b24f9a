package org.ralvoza.container;

/**
 * 类清除接口.
 */
public interface IClearable {

    /**
     * 释放该对象引用的所有子元素及数据.
     * 如果该对象是一个容器(聚集类)类型对象，则释放容器内所有聚集的元素对象，
     * 若容器内的元素也是一个容器(聚集类)类型对象，递归地去释放子聚集对象元素.
     *
     * 该接口提供，能支持容器元素的类型也是一个容器的聚集类的递归清除(IClearable).
     */
    void clear();

}
