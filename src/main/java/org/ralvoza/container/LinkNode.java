/*
 * A singly linked node holding a value and a next reference. valueEquals compares stored values,
 * with null matching only null. removeNext unlinks the following node and returns it detached, so
 * a predecessor such as a sentinel can drop its successor.
 */
package org.ralvoza.container;

public class LinkNode {

    private Object m_value;
    private LinkNode m_next; 

    public LinkNode(Object _value, LinkNode _next) {
        setValue(_value);
        setNext(_next);
    }

    public void setValue(Object value) {
        this.m_value = value;
    }

    public Object getValue() {
        return this.m_value;
    }

    public void setNext(LinkNode next) {
        this.m_next = next;
    }

    public LinkNode getNext() {
        return this.m_next;
    }

    public boolean valueEquals(Object _value) {
        if (this.m_value == null) {
            if (_value == null) {
                return true;
            } else {
                return false;
            }
        }
        // A non-null stored value decides equality through its own equals method.
        return this.m_value.equals(_value);
    }

    public LinkNode removeNext() {
        if (m_next == null)
            return null;

        // For A->B->C, A.removeNext() leaves A->C and returns B with its next cleared.
        LinkNode next = m_next;
        m_next = m_next.getNext();
        next.setNext(null);
        return next;
    }

    public boolean hasNext() {
        if (this.m_next != null) {
            return true;
        }
        return false;
    } 

}
