/*
 * Checks split on record shapes with empty fields, trailing separators and nested separators, and
 * replaceCharAt at both ends of a mark string.
 */
package sudoku.utils;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void splitsTheSaveRecordShapes() {
		// Four colons give five fields, and the double colon gives an empty fourth one.
		Vector fields = StringUtil.split("150:1:3::x", ":");
		assertEquals(5, fields.size());
		assertEquals("150", fields.elementAt(0));
		assertEquals("", fields.elementAt(3));
		assertEquals("x", fields.elementAt(4));
		// The piece after the final '-' is kept even though it is empty, and a piece is split
		// again by ',' and then '.'.
		Vector rows = StringUtil.split("5.9,0.0,-1.2,-", "-");
		assertEquals("5.9,0.0,", rows.elementAt(0));
		Vector scores = StringUtil.split((String) rows.elementAt(0), ",");
		assertEquals("5.9", scores.elementAt(0));
		assertEquals("9", StringUtil.split((String) scores.elementAt(0), ".").elementAt(1));
		// An empty text still gives one piece, the empty string.
		assertEquals(1, StringUtil.split("", ":").size());
	}

	@Test
	public void replacesOneCharacter() {
		assertEquals("100000001", StringUtil.replaceCharAt("000000001", 0, '1'));
		assertEquals("000000000", StringUtil.replaceCharAt("000000001", 8, '0'));
	}
}
