/*
 * Sorts an object array in place by quicksort: the public method spans the whole array, and the
 * private overload partitions around the middle element and recurses on each side.
 */
package org.ralvoza.sort;

import java.util.Comparator;

/**
 * 排序工具类
 */
public class Sorter
{
	private Sorter()
	{
	}

	/**
	 * 快速排序, 在原数组中按比较器的顺序排列
	 */
	public static void quickSort(Object[] p_arrObjs, Comparator p_comparator)
	{
		quickSort(p_arrObjs, 0, p_arrObjs.length - 1, p_comparator);
	}

	private static void quickSort(Object[] p_arrObjs, int p_nLow, int p_nHigh, Comparator p_comparator)
	{
		if(p_nLow >= p_nHigh)
		{
			return;
		}
		// The unsigned shift halves the sum correctly even if the sum overflows int.
		Object pivot = p_arrObjs[(p_nLow + p_nHigh) >>> 1];
		int i = p_nLow;
		int j = p_nHigh;
		while(i <= j)
		{
			while(p_comparator.compare(p_arrObjs[i], pivot) < 0)
			{
				i++;
			}
			while(p_comparator.compare(p_arrObjs[j], pivot) > 0)
			{
				j--;
			}
			if(i <= j)
			{
				Object temp = p_arrObjs[i];
				p_arrObjs[i++] = p_arrObjs[j];
				p_arrObjs[j--] = temp;
			}
		}
		quickSort(p_arrObjs, p_nLow, j, p_comparator);
		quickSort(p_arrObjs, i, p_nHigh, p_comparator);
	}
}
