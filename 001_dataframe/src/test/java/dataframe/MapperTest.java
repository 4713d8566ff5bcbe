/*
 * Covers Mapper, which holds two parallel columns, c1 and c2, read from a delimited file or given
 * as arrays. It translates ids from one column to the other, keeps subsets of its rows, saves
 * them, and pairs the rows of two tables through the map. The Object[] calls check that the
 * lookups also accept strings held in a plain object array.
 */
package dataframe;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapperTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsChosenColumnsFillsDownTranslatesSubsetsAndSaves() throws Exception {
		// Columns 1 and 3 are read, skipping "note". The 1 before the separator skips the header
		// line here, while the 0 used when reloading the headerless saved file reads every line.
		Mapper m = new Mapper(write(tmp, "from\tnote\tto\nA\tq\ta1\n\tq\ta2\nB\tq\tb1\n"), 1, "tab", 1, 3);
		// The empty first field of the second row is filled from the row above, so A maps to both
		// a1 and a2.
		assertArrayEquals(new String[] {"A", "A", "B"}, m.c1());
		assertArrayEquals(new String[] {"a1", "a2", "b1"}, m.c2());
		// The result has one entry per map row, in map order. Rows whose c1 value was asked for
		// give their c2 value and the rest give NoMatch. " A " is trimmed before matching, and
		// null matches nothing.
		assertArrayEquals(new String[] {"a1", "a2", "NoMatch"}, m.translate(new String[] {" A ", null}, "from"));
		// With "to" the lookup runs on c2 and returns c1, again one entry per map row.
		assertArrayEquals(new String[] {"NoMatch", "NoMatch", "B"}, m.translate(new String[] {"b1"}, "to"));
		// NoMatch entries are dropped; when nothing remains the result is null.
		assertArrayEquals(new String[] {"a1", "a2"}, m.removeNoMatch(new String[] {"a1", "NoMatch", "a2"}));
		assertNull(m.removeNoMatch(new String[] {"NoMatch"}));
		// The second argument picks the column searched, 1 for c1 and 2 for c2. The result is a
		// Mapper of the matching rows, or null when none match.
		assertArrayEquals(new String[] {"b1"}, m.subset(new String[] {"B"}, 1).c2());
		assertArrayEquals(new String[] {"A"}, m.subset(new String[] {"a2"}, 2).c1());
		assertNull(m.subset(new String[] {"Z"}, 1));
		// strings held in an Object[], as a collection's toArray gives them
		assertArrayEquals(new String[] {"NoMatch", "NoMatch", "b1"}, m.translate(new Object[] {"B"}, "from"));
		assertArrayEquals(new String[] {"b1"}, m.subset(new Object[] {"B"}, 1).c2());

		String out = tmp.getRoot() + "/map.txt";
		assertTrue(m.save(out));
		assertEquals("A\ta1\nA\ta2\nB\tb1", read(out));
		// The saved file is tab separated with no header, and map() joins each pair with a space.
		assertArrayEquals(new String[] {"A a1", "A a2", "B b1"}, new Mapper(out, 0, "tab", 1, 2).map());
	}

	@Test
	public void aLineWithoutBothColumnsFailsTheLoad() throws Exception {
		Mapper m = new Mapper();
		m.setSeparator("comma");
		assertTrue(m.load(write(tmp, "A,a1\nB,b1\n")));
		// A line holding only one field fails the whole load, as does a missing file.
		assertFalse(m.load(write(tmp, "A,a1\nB\n")));
		assertFalse(m.load(tmp.getRoot() + "/absent.txt"));
	}

	@Test
	public void alignPairsTheLinkedRowsInMapOrder() throws Exception {
		// align keeps only the pairs whose keys occur in both tables, in map order. Z has no row
		// in x and B is not in the map, so x gives C, A and y gives c, a, its w values reading 30,
		// 10. With no usable pair, align gives null.
		Mapper m = new Mapper(new String[] {"C", "A", "Z"}, new String[] {"c", "a", "z"});
		TextArray x = new TextArray(write(tmp, "id\tv\nA\t1\nB\t2\nC\t3\n"), "tab", "NA", true);
		TextArray y = new TextArray(write(tmp, "id\tw\na\t10\nc\t30\n"), "tab", "NA", true);
		Object[] res = m.align(x, y);
		assertArrayEquals(new String[] {"C", "A"}, ((TextArray) res[0]).keys());
		assertArrayEquals(new String[] {"30", "10"}, ((TextArray) res[1]).columnm("w"));
		assertNull(new Mapper(new String[] {"Q"}, new String[] {"q"}).align(x, y));

		// ChipData inputs are aligned the same way, by probe id.
		ChipData cx = new ChipData(new double[][] {{1}, {2}}, new String[] {"A", "C"}, new String[] {"s"});
		ChipData cy = new ChipData(new double[][] {{10}, {30}}, new String[] {"a", "c"}, new String[] {"t"});
		res = m.align(cx, cy);
		assertArrayEquals(new String[] {"C", "A"}, ((ChipData) res[0]).probeid());
		assertEquals(30.0, ((ChipData) res[1]).data()[0][0], 0);
	}
}
