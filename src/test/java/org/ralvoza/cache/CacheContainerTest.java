/*
 * Tests CacheContainer through the example Book type: listing with a filter and a comparator, keys
 * made by a key generator, re-keying and removal, and an XML round trip with the error numbers for
 * refused element classes.
 */
package org.ralvoza.cache;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.jdom.Element;
import org.junit.Test;
import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.example.CacheExample;
import org.ralvoza.example.CacheExample.Book;

public class CacheContainerTest
{
	@Test
	public void listFiltersAndSortsThroughSorter() throws Exception
	{
		CacheContainer container = new CacheContainer();
		container.put(new Book("C", 1990));
		container.put(new Book("A", 1700));
		container.put(new Book("Skip", 1800));
		container.put(new Book("B", 1850));

		// The filter drops Skip and BY_YEAR orders the rest, giving 1700, 1850, 1990.
		Object[] arrObjs = container.list(p_obj -> !"Skip".equals(((Book)p_obj).getCachedKey()), CacheExample.BY_YEAR);

		assertEquals("[A(1700), B(1850), C(1990)]", Arrays.asList(arrObjs).toString());
	}

	@Test
	public void keyGeneratorChangeKeyAndRemove() throws Exception
	{
		CacheContainer container = new CacheContainer();
		container.setKeyGenerator(p_obj -> "k" + ((Book)p_obj).getCachedKey());
		Book book = new Book("A", 1700);
		container.put(book);
		assertSame(book, container.getByKey("kA"));
		// With the generator set, a book is filed under the generated key only.
		assertNull(container.getByKey("A"));

		container.setKeyGenerator(null);
		// changeKey is given the old key kA; with no generator the book is filed again under its
		// own key A, still as one entry.
		container.changeKey(book, "kA");
		assertEquals(1, container.size());
		assertSame(book, container.getByKey("A"));

		assertSame(book, container.remove(book));
		container.put(book);
		assertSame(book, container.removeByKey("A"));
		assertTrue(container.isEmpty());
	}

	@Test
	public void xmlRoundTripAndRefusedChildClasses() throws Exception
	{
		CacheContainerXMLSupported books = new CacheContainerXMLSupported();
		books.put(new Book("A", 1700));
		books.put(new Book("B", 1850));
		Element element = books.toXMLElement("Books", "Book");
		assertEquals(2, element.getChildren("Book").size());

		CacheContainerXMLSupported readBack = new CacheContainerXMLSupported();
		Class[] arrBadClasses = {null, String.class, CacheContainer.class};
		// A null class expects error 11; String and CacheContainer expect 10.
		int[] arrErrNos = {11, 10, 10};
		for(int i=0; i<arrBadClasses.length; i++)
		{
			Class badClass = arrBadClasses[i];
			assertEquals(arrErrNos[i], assertThrows(ExceptionFire.class,
					() -> readBack.fromXML(element, badClass)).getErrNo());
		}

		readBack.put(new Book("Old", 1));
		// fromXML is expected to replace the Old book already held and to leave the element's
		// children in place.
		readBack.fromXML(element, Book.class);
		assertEquals(2, element.getChildren("Book").size());
		assertEquals("[A(1700), B(1850)]", Arrays.asList(readBack.list(CacheExample.BY_YEAR)).toString());
	}
}
