/*
 * Exercises ChipData, a numeric table of probe rows and sample columns, and ChipDescription, a
 * list of probe ids with description lines. ChipData is loaded, subset by probe id in the order
 * asked for, and saved. ChipDescription is queried by id and by 1-based position, used to pick
 * known probe ids out of free text, turned into a TextArray and saved.
 */
package dataframe;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChipTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void chipDataLoadsSelectsAndSaves() throws Exception {
		ChipData d = new ChipData(write(tmp, "ProbeID\tS1\tS2\np1\t1\t2\np2\t3\t4\np3\t5\t6\n"));
		assertArrayEquals(new String[] {"S1", "S2"}, d.columnnames());
		ChipData s = d.select(new String[] {"p3", "p1"});
		assertArrayEquals(new String[] {"p3", "p1"}, s.probeid());
		String out = tmp.getRoot() + "/chip.txt";
		assertTrue(s.save(out));
		// Values are written back as doubles, so the input "5" comes out as "5.0", and rows keep
		// the selection order.
		assertEquals("ProbeID\tS1\tS2\np3\t5.0\t6.0\np1\t1.0\t2.0", read(out));

		// A selection fails as a whole, giving null, when any one id is unknown or empty.
		assertNull(d.select(new String[] {"p1", "unknown"}));
		assertNull(d.select(new String[] {"p1", ""}));

		ChipData empty = new ChipData();
		// A header with no data rows still loads and leaves zero rows.
		assertTrue(empty.load(write(tmp, "ProbeID\tS1\tS2\n"), 1));
		assertEquals(0, empty.getNumberOfRows());
	}

	@Test
	public void chipDescriptionLooksUpListsConvertsAndSaves() throws Exception {
		ChipDescription c = new ChipDescription("chip", write(tmp, "100_at\tkinase A\n200_at\treceptor B\n"));
		assertArrayEquals(new String[] {"200_at\treceptor B"}, c.getDesc("200_at"));
		// Positions are 1-based and unknown ids are skipped: "200_at" gives 2, "none" is dropped,
		// "100_at" gives 1.
		assertArrayEquals(new int[] {2, 1}, c.getIndexm(new String[] {"200_at", "none", "100_at"}));
		assertNull(c.getIndexm(new String[] {"none"}));
		assertEquals("100_at", c.getIDm(1));
		// Position 3 is past the two entries, so the lookup gives null.
		assertNull(c.getIDm(3));
		assertEquals("200_at\treceptor B", c.getDescm(2));

		// A known id is found anywhere in a line; the line with only "999_at" adds nothing.
		assertArrayEquals(new String[] {"200_at", "100_at"},
			c.getProbeList(write(tmp, "see 200_at here\n999_at unknown\n100_at\n")));

		TextArray t = c.toTextArray(false);
		assertArrayEquals(new String[] {"probeid", "description"}, t.columnnames());
		assertArrayEquals(new String[] {"100_at", "200_at"}, t.keys());
		// With true, only the probeid column is kept.
		assertArrayEquals(new String[] {"probeid"}, c.toTextArray(true).columnnames());

		String out = tmp.getRoot() + "/desc.txt";
		assertTrue(c.save(out));
		assertEquals("100_at\tkinase A\n200_at\treceptor B", read(out));

		ChipDescription blank = new ChipDescription("chip");
		assertTrue(blank.load(write(tmp, "100_at\tkinase A\n\n200_at\treceptor B\n")));
		// The blank line still takes a position, so the second entry sits at 3 rather than 2.
		assertArrayEquals(new int[] {3}, blank.getIndexm("200_at"));
	}
}
