/*
 * A node of a doubly linked list, holding one value and references to the previous and next node.
 * There is no separate list object with a head or a count. insertAfter and insertBefore splice
 * this node next to a given node by rewiring both neighbours, and they lock only that given node.
 * detach joins the node's neighbours to each other and can also drop the node's own links.
 */
package org.ralvoza.container;

/**
 * 双向链表元素.
 */
public class DblLinkItem{

    /* 元素内容 */
    protected Object m_value = null;
    /* 下一元素 */
    protected DblLinkItem m_nextItem = null;
    /* 前一元素 */
    protected DblLinkItem m_prevItem = null;

    public DblLinkItem() {
    }

    /**
     * Only this node's fields are set, and the neighbours' links stay as they were, so passing
     * them here does not splice the node into a chain.
     */
    public DblLinkItem(final Object p_value, DblLinkItem p_prevItem, DblLinkItem p_nextItem) {
        setValue(p_value);
        setPrevious(p_prevItem);
        setNext(p_nextItem);
    }

    public Object getValue() {
        return m_value;
    }

    public void setValue(Object p_content) {
        m_value = p_content;
    }

    public DblLinkItem getNext() {
        return m_nextItem;
    }

    public void setNext(DblLinkItem p_nextItem) {
        m_nextItem = p_nextItem;
    }

    public DblLinkItem getPrevious() {
        return m_prevItem;
    }

    public void setPrevious(DblLinkItem p_prevItem) {
        m_prevItem = p_prevItem;
    }

    /**
     * 从链表分离出来(the detached link not be synchronized)
     * @param p_bClearLink true 清除自身链关系
     */
    public void detach(boolean p_bClearLink) {

        if (m_prevItem != null) {
            // The previous and next nodes are joined directly to each other; this node's own links
            // stay unless p_bClearLink asks to drop them.
            m_prevItem.m_nextItem = m_nextItem;
        }
        if (m_nextItem != null) {
            m_nextItem.m_prevItem = m_prevItem;
        }

        // Without clearing, the detached node still points at its old neighbours, though they no
        // longer point back at it.
        if (p_bClearLink) {
            m_prevItem = null;
            m_nextItem = null;
        }
    }
    /**
     * This overload keeps the node's own links after unlinking.
     */
    public void detach() {
        detach(false);
    }

    /**
     * 在指定元素之后插入当前元素
     * @param p_item 指定元素
     */
    public void insertAfter(DblLinkItem p_item) {

        // Only p_item's monitor is held; this node and the old neighbour are rewired under that
        // single lock.
        synchronized(p_item) {

            // For example, with chain A<->B, X.insertAfter(A) takes B as X's next, points B back
            // to X, then links A->X and sets X's previous to A, giving A<->X<->B.
            m_nextItem = p_item.m_nextItem;

            if (m_nextItem != null) {
                m_nextItem.m_prevItem = this;
            }

            p_item.m_nextItem = this;
            m_prevItem = p_item;
        }

    }

    /**
     * 在指定元素之前插入当前元素
     * @param p_item 指定元素
     */
    public void insertBefore(DblLinkItem p_item) {

        synchronized(p_item) {

            // This mirrors insertAfter: with A<->B, X.insertBefore(B) takes A as previous, points
            // A forward to X, then links X<->B.
            m_prevItem = p_item.m_prevItem;

            if (m_prevItem != null) {
                m_prevItem.m_nextItem = this;
            }

            m_nextItem = p_item;
            p_item.m_prevItem = this;
        }

    }

}
