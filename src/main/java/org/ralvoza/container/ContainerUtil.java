/*
 * Clears maps and lists recursively. Each non-null element is handed to clearContainerItem, which
 * calls IClearable.clear() or recurses into clearContainer for a nested Map or List. Only after
 * that is the outer container emptied. Elements of any other type are not touched; they are simply
 * dropped when the container is cleared.
 */
package org.ralvoza.container;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 容器（聚集）对象的公用类
 * 容器: 聚集复合元素的类型
 */
public class ContainerUtil {

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private ContainerUtil() {}

    /**
     * 对容器中的所有元素进行 Item级的 clear()，并最后清除容器内元素.
     * @param _map Map
     */
    public static void clearContainer(Map _map) {
        if (_map == null) return;

        Object item = null; 
        for (Iterator itr = _map.values().iterator(); itr.hasNext(); ) { 

            item = itr.next();
            if (item == null) continue;

            clearContainerItem(item);
        } 

        // The map is emptied only after the loop, so every value has been reached through the
        // iterator before the entries go.
        _map.clear(); 
    }

    /**
     * 对容器中的所有元素进行 Item级的 clear()，并最后清除容器内元素.
     * @param _list List
     */
    public static void clearContainer(List _list) {
        if (_list == null) return;

        Object element = null; 
        for (int i = 0; i < _list.size(); i++) { 

            element = _list.get(i); 
            if (element == null) continue;

            clearContainerItem(element);
        } 

        // The list is emptied only after the loop, so every element has been visited first.
        _list.clear();
    }

    /**
     * 若该元素是IClearable的实例，即调用该元素的clear()方法，从而
     * 能支持容器元素的类型也是一个容器的聚集类的递归清除.
     * 支持容器为: Map(Hashtable/HashMap), List(Vector)
     * @param _item Object
     */
    public static void clearContainerItem(Object _item) {
        if (_item == null) return;

        // IClearable is tested first, so a Map or List that also implements IClearable uses its
        // own clear() instead of the generic recursion.
        if (_item instanceof IClearable) {
            ((IClearable)_item).clear();
        } else if (_item instanceof Map) {
            clearContainer((Map)_item);
        } else if (_item instanceof List) {
            clearContainer((List)_item);
        }
    }

}
