/*
 * Tests the static Tools helpers. They merge clinical tables, with samples as rows, and expression
 * tables, with probes as rows and samples as columns. They also rename clinical variables and keys
 * through map files, and write the GCT, CLS and svm formats, each checked against its exact file
 * text.
 */
package dataframe;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private TextArray table(String text) throws Exception {
		return new TextArray(write(tmp, text), "tab", "NA", true);
	}

	private static HashSet<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	@Test
	public void mergeCGJoinsClinicalAndExpressionBySample() throws Exception {
		String out = tmp.getRoot() + "/merged.txt";
		// The merged result is transposed: its keys are the clinical variables followed by the
		// probes, and its columns are the samples present in both inputs. S3 has no expression
		// column and is dropped. The table is also written to the output path.
		TextArray t = (TextArray) Tools.mergeCG(write(tmp, "ID\tage\nS1\t50\nS2\t60\nS3\t70\n"),
			write(tmp, "probe\tS2\tS1\ng1\t1\t2\ng2\t3\t4\n"), out);
		assertArrayEquals(new String[] {"ID", "age", "g1", "g2"}, t.keys());
		assertEquals(set("S1", "S2"), set(t.columnnames()));
		// Position 1 of column S2 is the age row, 60. Position 3 of column S1 is probe g2, 4.
		assertEquals("60", t.columnm("S2")[1]);
		assertEquals("4", t.columnm("S1")[3]);
		assertTrue(new File(out).exists());
	}

	@Test
	public void mergeCGRefusesRepeatedKeys() throws Exception {
		TextArray clin = table("ID\tage\nS1\t50\nS2\t60\n");
		// A repeated probe id, or a repeated sample id on the clinical side, makes mergeCG return
		// null.
		assertNull(Tools.mergeCG(clin, table("probe\tS1\tS2\ng1\t1\t2\ng1\t3\t4\n")));
		assertNull(Tools.mergeCG(table("ID\tage\nS1\t50\nS1\t60\n"), table("probe\tS1\tS2\ng1\t1\t2\n")));
	}

	@Test
	public void mergeCCStacksOnSharedVariables() throws Exception {
		TextArray c1 = table("ID\tage\tsex\nP1\t50\tM\n");
		// Rows are stacked and only the variables both tables share are kept, so sex and grade go.
		// The first table's own columns are left unchanged.
		TextArray t = Tools.mergeCC(c1, table("ID\tgrade\tage\nP2\t2\t60\n"));
		assertArrayEquals(new String[] {"P1", "P2"}, t.keys());
		assertEquals(set("ID", "age"), set(t.columnnames()));
		assertArrayEquals(new String[] {"50", "60"}, t.columnm("age"));
		assertArrayEquals(new String[] {"ID", "age", "sex"}, c1.columnnames());
	}

	@Test
	public void clinicalNamesAndKeysAreRenamedThroughAMap() throws Exception {
		String clin = write(tmp, "ID\tage_years\tgender\nP1\t50\tM\nP2\t60\tF\n");
		// The map's STANDARD column holds the new names and the column named after the site holds
		// the local names. The result keeps only the mapped variables, in map order, with the
		// original keys.
		TextArray t = Tools.alignClinNames(write(tmp, "STANDARD\tsiteA\nSex\tgender\nAge\tage_years\n"), clin, "siteA");
		assertArrayEquals(new String[] {"Sex", "Age"}, t.columnnames());
		assertArrayEquals(new String[] {"P1", "P2"}, t.keys());
		assertArrayEquals(new String[] {"M", "F"}, t.columnm("Sex"));
		// A map without a STANDARD column gives null.
		assertNull(Tools.alignClinNames(write(tmp, "OTHER\tsiteA\nSex\tgender\n"), clin, "siteA"));

		// Columns 1 and 2 of the map give the new key and the local key. Rows follow the map's
		// order, so P2 becomes B and comes first.
		t = Tools.normaliseClinKeys(write(tmp, "std\tlocal\nB\tP2\nA\tP1\n"), clin, 1, 2);
		assertArrayEquals(new String[] {"B", "A"}, t.keys());
		assertArrayEquals(new String[] {"60", "50"}, t.columnm("age_years"));
	}

	@Test
	public void gctAndClsFilesBecomeOneSvmFuRowPerSample() throws Exception {
		String gct = tmp.getRoot() + "/data.gct";
		String cls = tmp.getRoot() + "/data.cls";
		String svm = tmp.getRoot() + "/data.svm";
		assertTrue(Tools.saveAsGCT(table("Name\tS1\tS2\tS3\ng1\t1\t2\t3\ng2\t4\t5\t6\n"), gct));
		// GCT text is the "#1.2" line, then the row and sample counts, then the table as it
		// stands.
		assertEquals("#1.2\n2\t3\nName\tS1\tS2\tS3\ng1\t1\t2\t3\ng2\t4\t5\t6", read(gct));
		TextArray clin = table("ID\tclass\nS1\t0\nS2\t1\nS3\t0\n");
		assertTrue(Tools.saveAsCLS(clin, cls, "CLASS"));
		// CLS text is the sample count, class count and 1, then a "#" line naming the classes,
		// then one label per sample. The column is found despite the case of "CLASS", and an
		// unknown column gives false.
		assertEquals("3 2 1\n# 0 1\n0 1 0", read(cls));
		assertFalse(Tools.saveAsCLS(clin, cls, "missing"));

		assertTrue(Tools.saveAsSvmFu(gct, cls, svm));
		// The first line holds the sample and gene counts. Each later line is one sample: its
		// class mapped 0 to -1 and 1 to 1, then its values, so S1 gives -1, 1, 4.
		assertEquals("3\t2\n-1\t1\t4\n1\t2\t5\n-1\t3\t6", read(svm));
		// Two class labels against three samples make the conversion fail.
		assertFalse(Tools.saveAsSvmFu(gct, write(tmp, "2 2 1\n# 0 1\n0 1\n"), svm));
	}
}
