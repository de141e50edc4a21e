/*
 * Exercises the collections without Robolectric: Sort.getIndex lookups, Array and Dict writes by
 * index, sorting a Dict, and DataStream round trips of boxed and enum arrays.
 */
package complex.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void sortFindsTheLastIndexForAKeyAboveAll() {
        Array rows = new Array();
        rows.add(10L);
        rows.add(20L);
        rows.add(30L);
        // With rows 10, 20, 30 the result is the index of the last row not above the key: 35 gives
        // 2 and 25 gives 1.
        assertEquals(2, Sort.getIndex(rows, 0, 35L));
        assertEquals(1, Sort.getIndex(rows, 0, 25L));
    }

    @Test
    public void arrayIteratesWhatSetPutThere() {
        Array array = new Array();
        array.add("old");
        // An iterator made before set must not leave the array returning the old value.
        array.iterator();
        array.set(0, "new");
        assertEquals("new", array.iterator().next());
    }

    @Test
    public void dictSetByIndexChangesTheValueUnderItsKey() {
        Dict dict = new Dict();
        dict.add("a", "first");
        dict.add("b", "second");
        // Index 1 is b's slot, so only b's value changes while a keeps its own.
        dict.set(1, "changed");
        assertEquals("changed", dict.get("b"));
        // sorting moves values between indexes and keeps each under its key
        Sort.sort(dict, (x, y) -> ((String) x).compareTo((String) y));
        // "changed" sorts before "first", so it moves to index 0.
        assertEquals("changed", dict.get(0));
        assertEquals("first", dict.get("a"));
        assertEquals("changed", dict.get("b"));
    }

    @Test
    public void boxedAndEnumArraysWriteWhatTheReaderReads() {
        DataStream out = new DataStream();
        // Integer[] reads back as int[] and both enum arrays as their constant names in String[],
        // so the reader gets different types from those written.
        out.write(new Integer[] { 1, 2 });
        out.write(new Enum[] { TimeUnit.SECONDS });
        out.write(new TimeUnit[] { TimeUnit.DAYS, TimeUnit.HOURS });
        out.write(7);

        DataStream in = new DataStream(out.getBuffer());
        assertArrayEquals(new int[] { 1, 2 }, (int[]) in.readValue());
        assertArrayEquals(new String[] { "SECONDS" }, (String[]) in.readValue());
        assertArrayEquals(new String[] { "DAYS", "HOURS" }, (String[]) in.readValue());
        assertEquals(7, in.readValue());
    }
}
