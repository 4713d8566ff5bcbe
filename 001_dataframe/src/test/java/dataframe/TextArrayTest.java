/*
 * Tests TextArray, a table of string cells with column names, one key per row taken from the first
 * column, and a type per column, read from a delimited file. The tests cover load options and
 * separator names, then selecting rows and columns by key, name and index, including which
 * selectors count from 0 and which from 1. They also cover transpose, merge, union, concatenation
 * and recoding through a code table. table() loads tab-separated text with a header line and "NA"
 * as the missing value.
 */
package dataframe;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextArrayTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private TextArray table(String text) throws Exception {
		return new TextArray(write(tmp, text), "tab", "NA", true);
	}

	@Test
	public void loadTypesKeysDropsEmptyColumnsThenSavesAndSummarizes() throws Exception {
		// Comment and blank lines are skipped, and the "none" column is empty or NA in every row,
		// so it is dropped.
		TextArray t = new TextArray(write(tmp, "# ignored\n\nid\tage\tday\tname\tnone\nA\t5\t2001/02/03\tx\t\nB\t\t2001/02/04\ty\tNA\n"),
			"tab", "NA", true, 1);
		assertArrayEquals(new String[] {"id", "age", "day", "name"}, t.columnnames());
		// Column types read 0 for text, 1 for the number column age and 2 for the date column day.
		assertArrayEquals(new int[] {0, 1, 2, 0}, t.types());
		assertArrayEquals(new String[] {"A", "B"}, t.keys());
		assertEquals("NA", t.columnm("age")[1]);
		// data() holds only the number and date columns, by row: [1][0] is B's missing age as NaN.
		// The day cells of consecutive dates differ by exactly 1.0.
		assertTrue(Double.isNaN(t.data()[1][0]));
		assertEquals(1.0, t.data()[1][1] - t.data()[0][1], 0);

		String out = tmp.getRoot() + "/all.txt";
		// With the first two flags set, the output starts with a "key" column and a header line.
		// With both cleared, only the data rows remain. Missing values are written as NA in both
		// cases.
		assertTrue(t.save(out, true, true, true));
		assertEquals("key\tid\tage\tday\tname\nA\tA\t5\t2001/02/03\tx\nB\tB\tNA\t2001/02/04\ty", read(out));
		assertTrue(t.save(out, false, false, true));
		assertEquals("A\t5\t2001/02/03\tx\nB\tNA\t2001/02/04\ty", read(out));

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed));
		try {
			// summarize prints to System.out, so that stream is swapped for a buffer and restored
			// in finally, even if the call throws.
			t.summarize();
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Number of rows read: 2"));
		// Only B's age counts as missing; the dropped "none" column adds nothing.
		assertTrue(printed.toString().contains("Number of missing values: 1"));
	}

	@Test
	public void droppingEmptyColumnsKeepsTheSettingsAndAHeaderAloneLoads() throws Exception {
		// With "-" as the missing value, the all-missing "none" column is dropped, and the
		// separator and missing-value settings survive the drop.
		TextArray t = new TextArray(write(tmp, "id,age,none\nA,5,-\nB,-,-\n"), "comma", "-", true);
		assertArrayEquals(new String[] {"id", "age"}, t.columnnames());
		assertArrayEquals(new int[] {0, 1}, t.types());
		assertEquals("-", t.getMissingValue());
		assertEquals(",", t.getSeparator());

		// A file with only a header line loads its names and no rows.
		TextArray header = table("id\tage\n");
		assertArrayEquals(new String[] {"id", "age"}, header.columnnames());
		assertEquals(0, header.keys().length);
	}

	@Test
	public void separatorsMissingFieldsAndKeys() throws Exception {
		// Separator names map to their character, and "default" maps to the whole whitespace set.
		// An unknown name such as "|" is used as it stands.
		String[][] names = {{"tab", "\t"}, {"\\t", "\t"}, {"SPACE", " "}, {"comma", ","}, {"semicolon", ";"},
			{"default", " \t\n\r\f"}, {"|", "|"}};
		for (String[] name : names) {
			TextArray t = new TextArray();
			t.set(name[0], "NA", false);
			assertEquals(name[0], name[1], t.getSeparator());
		}
		// whitespace runs collapse; a single-character separator keeps the empty field as missing
		TextArray ws = new TextArray(write(tmp, "a  b\t\tc\n"), "default", "NA", false);
		// Without a header, columns are named "1", "2" and "3". Under the default separator, the
		// run of two spaces and the run of two tabs each count as one break.
		assertArrayEquals(new String[] {"1", "2", "3"}, ws.columnnames());
		TextArray comma = new TextArray(write(tmp, "a,,c\nNA,e,f\n"), "comma", "-", false);
		// With a single comma, ",," leaves an empty field, which is read as the missing value "-".
		assertEquals("-", comma.columnj(1)[0]);
		// a missing key becomes the row number
		TextArray na = new TextArray(write(tmp, "a,,c\nNA,e,f\n"), "comma", "NA", false);
		// With "NA" as the missing value, the second row's key is missing and becomes its row
		// number, 2.
		assertArrayEquals(new String[] {"a", "2"}, na.keys());
	}

	@Test
	public void selectsRowsAndColumnsByKeyNameAndIndex() throws Exception {
		TextArray t = table("id\tx\ty\nA\t1\t2\nB\t3\t4\nC\t5\t6\n");
		// Rows follow the order asked for, " A " is trimmed, and unknown keys are skipped. If
		// every key is unknown, the result is null.
		assertArrayEquals(new String[] {"C", "A"}, t.selectRows(new String[] {"C", "missing", " A "}).keys());
		// selectRowsm counts from 1 and keeps duplicates, so 2 twice gives B twice. selectRowsj
		// counts from 0, so 2 is C. Index 4 is past the three rows and gives null.
		assertArrayEquals(new String[] {"B", "B"}, t.selectRowsm(new int[] {2, 2}).keys());
		assertArrayEquals(new String[] {"C"}, t.selectRowsj(new int[] {2}).keys());
		assertNull(t.selectRowsm(new int[] {4}));
		assertNull(t.selectRows(new String[] {"missing"}));

		TextArray cols = t.selectColumns(new String[] {"y", "id"});
		// Columns keep the table's own order, not the order asked for, and every row key is kept.
		assertArrayEquals(new String[] {"id", "y"}, cols.columnnames());
		assertArrayEquals(new String[] {"A", "B", "C"}, cols.keys());
		// Index 2 counted from 1 is column x, where B holds 3. Counted from 0 it is column y,
		// where B holds 4. Index 0 is out of range for the 1-based form, giving null.
		assertArrayEquals(new String[] {"3", "4"}, new String[] {t.selectColumnsm(new int[] {2}).columnj(0)[1],
			t.selectColumnsj(new int[] {2}).columnj(0)[1]});
		assertNull(t.selectColumnsm(new int[] {0}));
	}

	@Test
	public void transposeSwapsKeysAndColumnNames() throws Exception {
		TextArray t = table("id\tx\ty\nA\t1\t2\nB\t3\t4\n");
		// Column names become keys and keys become column names, with "id" included. Column A
		// therefore reads A, 1, 2.
		t.transpose();
		assertArrayEquals(new String[] {"id", "x", "y"}, t.keys());
		assertArrayEquals(new String[] {"A", "B"}, t.columnnames());
		assertArrayEquals(new String[] {"A", "1", "2"}, t.columnm("A"));
	}

	@Test
	public void mergeJoinsOnKeysAndListsOneSidedKeys() throws Exception {
		TextArray x = table("id\tx\nA\t1\nB\t2\nC\t3\n");
		TextArray y = table("key\ty\nB\t20\nC\t30\nD\t40\n");
		// merge0 joins rows on equal keys and returns the joined table at index 0. Indexes 3 and 4
		// list the keys found only in x and only in y.
		Object[] res = x.merge0(y);
		TextArray joined = (TextArray) res[0];
		assertArrayEquals(new String[] {"id", "x", "key", "y"}, joined.columnnames());
		// Row order of the join is not fixed by the test, so keys are compared as a set and each
		// row is checked for pairing. For row B, x is "2" and y is "20".
		assertEquals(new HashSet<String>(Arrays.asList("B", "C")), new HashSet<String>(Arrays.asList(joined.keys())));
		for (int i = 0; i < 2; i++)
			assertEquals(joined.columnm("x")[i] + "0", joined.columnm("y")[i]);
		assertArrayEquals(new String[] {"A"}, (String[]) res[3]);
		assertArrayEquals(new String[] {"D"}, (String[]) res[4]);
		assertEquals(2, x.merge(y).keys().length);
		// Two rows keyed B in the other table make the merge return null.
		assertNull(x.merge(table("id\ty\nB\t1\nB\t2\n")));

		// concatenate places the columns of both tables side by side, and different row counts
		// give null.
		TextArray cat = x.concatenate(x, x.selectColumns(new String[] {"x"}));
		assertArrayEquals(new String[] {"id", "x", "x"}, cat.columnnames());
		assertNull(x.concatenate(x, y.selectRowsm(new int[] {1})));
	}

	@Test
	public void unionJoinsOnANamedColumn() throws Exception {
		TextArray x = table("id\tgene\nA\tg2\nB\tg9\nC\tg1\n");
		TextArray y = table("probe\tgene\tv\np1\tg1\t10\np2\tg2\t20\n");
		// Rows are paired where the named column holds equal values: A's g2 meets p2 and C's g1
		// meets p1, while B's g9 matches nothing. Keys come from x, and all of y's columns,
		// including its own gene column, are appended.
		TextArray u = x.union(y, "gene");
		assertArrayEquals(new String[] {"A", "C"}, u.keys());
		assertArrayEquals(new String[] {"id", "gene", "probe", "gene", "v"}, u.columnnames());
		assertArrayEquals(new String[] {"20", "10"}, u.columnm("v"));
		// No shared value, or a column name that does not exist, gives null.
		assertNull(x.union(table("probe\tgene\np1\tg7\n"), "gene"));
		assertNull(x.union(y, "nothing"));
	}

	@Test
	public void codeTableRecodesValues() throws Exception {
		TextArray t = table("id\tgrade\tsite\nA\tlow\tN\nB\thigh\tS\nC\tlow\tNA\n");
		// The code table has one row per distinct value of each column, sorted within the column.
		// New codes are positions in that sorted list, counting from 0, and missing stays missing.
		// Site N therefore gets 0 and S gets 2, because NA holds position 1.
		TextArray codes = t.createCodeTablem(new String[] {"grade", "site"}, true);
		assertArrayEquals(new String[] {"ColumnNames", "OriginalValues", "NewValues"}, codes.columnnames());
		assertArrayEquals(new String[] {"grade", "grade", "site", "site", "site"}, codes.columnj(0));
		assertArrayEquals(new String[] {"high", "low", "N", "NA", "S"}, codes.columnj(1));
		assertArrayEquals(new String[] {"0", "1", "0", "NA", "2"}, codes.columnj(2));
		assertNull(t.createCodeTablem(new String[] {"unknown"}, true));

		assertTrue(t.applyCodeTable(codes));
		// The recoded grade column turns numeric; typem counts from 1, so position 2 is grade.
		// Keys are unchanged.
		assertArrayEquals(new String[] {"1", "0", "1"}, t.columnm("grade"));
		assertEquals(1, t.typem(2));
		assertArrayEquals(new String[] {"A", "B", "C"}, t.keys());
		// A code table built with false as the second argument is refused by applyCodeTable.
		assertFalse(t.applyCodeTable(t.createCodeTablem(new String[] {"grade"}, false)));
	}
}
