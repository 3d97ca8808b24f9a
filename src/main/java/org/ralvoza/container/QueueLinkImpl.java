/*
 * A FIFO queue built on LinkNode. A value-less sentinel node heads the chain: elements are
 * appended after m_last and popped from just after the sentinel. m_size counts the elements, and
 * m_last is null exactly when the queue is empty, which is how push decides whether to link from
 * the sentinel. Every public method is synchronized on the queue, so the three fields change
 * together under one lock. main pushes, searches, removes, pops and clears, printing the contents
 * after each step.
 */
package org.ralvoza.container;

public class QueueLinkImpl implements IQueue {

    /**
     * The sentinel never holds an element; its next node is the head of the queue.
     */
    private LinkNode m_pole;
    private LinkNode m_last = null;
    private int      m_size = 0;

    public QueueLinkImpl() {
        m_pole = new LinkNode(null, null); //哨兵节点
    }

    public synchronized int size() { return m_size; }

    public synchronized boolean isEmpty() { 
        if (m_size == 0) {
            return true;
        }
        return false;
    }

    public synchronized void clear() {
        // An empty queue returns at once; m_last is already null in that state.
        if (m_size <= 0) return;

        // Nodes are unlinked one at a time through removeNext, so each removed node also has its
        // own next cleared.
        while(m_pole.hasNext()) {
            m_pole.removeNext();
        }
        m_last = null;
        m_size = 0;
    }

    /**
     * Inserts an element to this Queue
     * @param _element Object
     */
    public synchronized void push(Object _element) {

        LinkNode node = new LinkNode(_element, null);
        // On an empty queue the new node becomes the head, directly after the sentinel.
        if (m_last == null) {
            m_pole.setNext(node);
        } else {
            m_last.setNext(node);
        }
        m_last = node;
        m_size++;
    }

    /**
     * Pop the first element and delete it from this Queue
     * Returns NULL if no element in the Queue to be pop out
     * @return Object
     */
    public synchronized Object pop() {

        // A null result means the queue is empty, but a pushed null element also pops as null.
        LinkNode top = m_pole.removeNext();
        if (top == null) return null;

        m_size--;
        // When the last element leaves, m_last is reset so the next push links from the sentinel
        // again.
        if (m_size == 0) {
            m_last = null;
        }
        return top.getValue();
    }

    public synchronized int indexOf(Object _element) {

        LinkNode node = m_pole;
        int index = 0; 
        // Indexes start at zero with the first real node, and the first match wins; valueEquals
        // lets null find a null element.
        while((node=node.getNext()) != null) {
            if (node.valueEquals(_element)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public synchronized boolean remove(Object _element) {

        LinkNode node = null;
        // The trailing predecessor lets a matching node be unlinked by pointing past it.
        LinkNode preNode = m_pole;
        while((node=preNode.getNext()) != null) {
            if (node.valueEquals(_element)) {
                preNode.setNext(node.getNext());
                node.setNext(null);
                if (node == m_last) {
                    // Example: removing 22 from 21,22 moves m_last to node 21, while removing the
                    // only element leaves preNode at the sentinel and empties m_last.
                    m_last = (preNode == m_pole) ? null : preNode;
                }
                m_size--;
                return true;
            }
            preNode = node;
        }
        return false;
    }

    public synchronized Object[] toArray() {

        // The array is sized from m_size, so the count must match the chain length.
        Object[] result = new Object[m_size];
        LinkNode node = m_pole;
        int i = 0;
        while((node=node.getNext()) != null) {
            result[i++] = node.getValue();
        }
        return result;
    }

    public synchronized String toString() {

        StringBuffer buffer = new StringBuffer();
        LinkNode node = m_pole;
        Object value = null;
        int index = 0; 
        while((node=node.getNext()) != null) {
            value = node.getValue();
            // For 21,22 the text is "[0]21[1]22"; an empty queue gives an empty string.
            buffer.append('[')
                  .append(index++)
                  .append(']')
                  .append(value==null?"null":value);
        }
        return buffer.toString();
    }

    /**
     * Trace: after pushing 21 to 26, indexOf(24) prints 3 and removing 24 leaves five elements;
     * the pops return 21 then 22; pushing 29 gives 23,25,26,29; clear ends at size 0.
     */
    public static void main(String[] args) {

        IQueue queue = new QueueLinkImpl();
        queue.push(new Integer(21));
        queue.push(new Integer(22));
        queue.push(new Integer(23));
        queue.push(new Integer(24));
        queue.push(new Integer(25));
        queue.push(new Integer(26));

        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

        int index = queue.indexOf(new Integer(24));
        System.out.println("indexOf(24): " + index);

        System.out.println("remove(24): " + queue.remove(new Integer(24)));
        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

        Integer value = (Integer)queue.pop();
        System.out.println("Pop: " + value);
        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

        value = (Integer)queue.pop();
        System.out.println("Pop: " + value);
        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

        queue.push(new Integer(29));
        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

        queue.clear();
        System.out.println("Queue Size=" + queue.size()
                   + " list=" +queue.toString());

    }

}
