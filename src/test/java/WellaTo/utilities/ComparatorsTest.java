/*
 * Sorts mixed strings with the three string comparators and fixes how each one orders numbers,
 * text, empty strings and null. It also checks that numbers beyond double precision compare
 * exactly.
 */
package WellaTo.utilities;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class ComparatorsTest {

	static List<String> sorted(Comparator<String> comparator, String... values) {
		List<String> list = new ArrayList<String>(Arrays.asList(values));
		Collections.sort(list, comparator);
		return list;
	}

	@Test
	public void numbersByValueTextOtherwiseNullLast() {
		// StringComparator puts the empty string first, then numbers by value, then text, and null
		// last.
		assertEquals(Arrays.asList("", "-1", "2.5", "9", "10", "a", "b", null),
				sorted(new StringComparator(), "10", null, "b", "9", "a", "2.5", "", "-1"));
		// The result is exactly 1 rather than just any positive value. "10x" is not read as a
		// number, so "5" does not sort before it as the number 5 would before 10.
		assertEquals(1, new StringComparator().compare("5", "10x"));
		assertEquals(0, new StringComparator().compare("1.0", "1"));
	}

	@Test
	public void noCOrdersTextThenEmptyThenNull() {
		// Strings compare in plain character-code order ("10" before "9", "B" before "a"), then
		// empty strings follow, then null.
		assertEquals(Arrays.asList("10", "9", "B", "a", "", "", null, null),
				sorted(new StringComparatorNoC(), "", null, "9", "a", null, "B", "10", ""));
	}

	@Test
	public void withMdOrdersNumbersThenEmptyThenNull() {
		// Unlike StringComparator, this comparator puts the empty string after text and just
		// before null.
		assertEquals(Arrays.asList("9", "10", "a", "", null),
				sorted(new StringComparatorWithMd(), null, "a", "", "10", "9"));
		// A number sorts before text whichever side it is on.
		assertEquals(-1, new StringComparatorWithMd().compare("10", "9x"));
		assertEquals(1, new StringComparatorWithMd().compare("x", "10"));
	}

	@Test
	public void largeValuesCompareExactly() {
		// These values differ only in the 21st digit, beyond the roughly 17 significant digits a
		// double holds, so as doubles they would compare equal.
		String a = "123456789012345678901", b = "123456789012345678902";
		for (Comparator<String> c : Arrays.<Comparator<String>>asList(new StringComparator(), new StringComparatorWithMd())) {
			assertEquals(-1, c.compare(a, b));
			assertEquals(1, c.compare(b, a));
			assertEquals(0, c.compare(a, a));
			// forms that the double parser takes and BigDecimal does not
			assertEquals(-1, c.compare(" " + a + " ", b));
			assertEquals(-1, c.compare("1e20d", a));
			assertEquals(1, c.compare("Infinity", a));
		}
	}
}
