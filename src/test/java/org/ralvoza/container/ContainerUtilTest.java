package org.ralvoza.container;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ContainerUtilTest
{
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
}
