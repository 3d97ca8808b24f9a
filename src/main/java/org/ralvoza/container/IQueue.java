/*
 * A queue contract of push and pop, with lookup, removal by value, an array snapshot and, through
 * IClearable, clear().
 */
package org.ralvoza.container;

/**
 * Queue(队列，簇，聚集, 类型接口)
 */
public interface IQueue extends IClearable {

    void push(Object _element);
    Object pop();

    int size();
    boolean isEmpty();
    int indexOf(Object _element);
    boolean remove(Object _element);

    Object[] toArray();
}
