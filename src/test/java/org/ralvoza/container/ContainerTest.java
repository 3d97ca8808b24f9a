/*
 * Tests ContainerUtil.clearContainer on a map and a list holding containers and IClearable
 * objects, QueueLinkImpl as a FIFO queue with removal from the middle and the tail, and linking
 * and detaching of DblLinkItem.
 */
package org.ralvoza.container;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ContainerTest
{
	/**
	 * Records whether clear() was called, so the test sees that clearContainer reached it.
	 */
	static class Bag implements IClearable
	{
		boolean m_bCleared = false;

		public void clear()
		{
			m_bCleared = true;
		}
	}

	@Test
	public void clearsNestedContainersOfMapAndList()
	{
		Vector vInMap = new Vector(Arrays.asList("a", "b", "c"));
		Bag bagInMap = new Bag();
		HashMap map = new HashMap();
		map.put("v", vInMap);
		map.put("bag", bagInMap);
		// Clearing the map is expected to clear the Vector and the Bag it held too.
		ContainerUtil.clearContainer(map);
		assertTrue(map.isEmpty());
		assertTrue(vInMap.isEmpty());
		assertTrue(bagInMap.m_bCleared);

		HashMap mapInList = new HashMap();
		mapInList.put("k", new Vector(Arrays.asList("x")));
		Bag bagInList = new Bag();
		List list = new ArrayList(Arrays.asList(mapInList, bagInList));
		ContainerUtil.clearContainer(list);
		assertTrue(list.isEmpty());
		assertTrue(mapInList.isEmpty());
		assertTrue(bagInList.m_bCleared);
	}

	@Test
	public void fifoQueue()
	{
		QueueLinkImpl queue = new QueueLinkImpl();
		for(int i=1; i<=4; i++)
		{
			queue.push(Integer.valueOf(i));
		}
		assertEquals(2, queue.indexOf(Integer.valueOf(3)));
		assertTrue(queue.remove(Integer.valueOf(3)));
		assertFalse(queue.remove(Integer.valueOf(3)));
		// toString prints each element after its bracketed index; indexes close up after the
		// removal.
		assertEquals("[0]1[1]2[2]4", queue.toString());
		assertArrayEquals(new Object[] {1, 2, 4}, queue.toArray());

		assertEquals(1, queue.pop());
		assertEquals(2, queue.pop());
		assertEquals(4, queue.pop());
		assertNull(queue.pop());
		queue.push("a");
		assertEquals("a", queue.pop());

		queue.push("b");
		queue.clear();
		assertTrue(queue.isEmpty());
		assertEquals("", queue.toString());
	}

	@Test
	public void queueRemoveOfLastThenPush()
	{
		QueueLinkImpl queue = new QueueLinkImpl();
		queue.push("a");
		queue.push("b");
		// Removing the tail must still let the next push append after the new last element.
		assertTrue(queue.remove("b"));
		queue.push("c");
		assertEquals("[0]a[1]c", queue.toString());

		assertTrue(queue.remove("a"));
		assertTrue(queue.remove("c"));
		// After emptying by removal, a push gives a one-element queue again.
		queue.push("d");
		assertEquals(1, queue.size());
		assertEquals("[0]d", queue.toString());
	}

	@Test
	public void dblLinkInsertAndDetach()
	{
		DblLinkItem a = new DblLinkItem("a", null, null);
		DblLinkItem b = new DblLinkItem("b", null, null);
		DblLinkItem c = new DblLinkItem("c", null, null);
		c.insertAfter(a);
		b.insertBefore(c);
		assertSame(b, a.getNext());
		assertSame(c, b.getNext());
		assertSame(a, b.getPrevious());
		assertSame(b, c.getPrevious());

		// detach(true) joins the neighbours and clears b's own links.
		b.detach(true);
		assertSame(c, a.getNext());
		assertSame(a, c.getPrevious());
		assertNull(b.getNext());
		assertNull(b.getPrevious());

		// Plain detach unlinks c from a but keeps c's link back to a.
		c.detach();
		assertNull(a.getNext());
		assertSame(a, c.getPrevious());
	}
}
