/*
 * Checks that Bfrm settings written by save come back through load, and that load refuses
 * malformed settings files. The first test sets every group of values and saves them. It then
 * loads the file into a fresh object, spot-checks fields and saves again, so any key that is
 * written but not read back shows up as a difference between the two files. The second test feeds
 * load small files written to the temporary folder and checks each result.
 */
package dataframe;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BfrmTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedSettingsLoadBack() throws Exception {
		Bfrm b = new Bfrm();
		b.setData("data.txt", 30, 12);
		b.setDesignControlFactors("h.txt", 2, 1);
		b.setLatentFactors(3);
		b.setEvol(1, 4, "evol.txt");
		b.setEvolThresholds(0.5, 0.6, 2, 100, 10, 5);
		b.setResponseFactors(1, 0, 1, 2);
		b.setPriorTauResponse(1, 2, 3, 4, 5, 6, 7, 8);
		b.setPriorDPAlpha(2, 3, 0.25, 0.75);
		b.setIterations(10, 20);
		b.setDebug(7);
		b.WeightFile = "weights.txt";
		String first = tmp.getRoot() + "/first.txt";
		b.save(first);

		Bfrm loaded = new Bfrm();
		assertTrue(loaded.load(first));
		assertEquals("evol.txt", loaded.EvolVarInFile);
		assertEquals("weights.txt", loaded.WeightFile);
		assertEquals(12, loaded.NObservations);
		assertEquals(0.6, loaded.EvolIncludeFactorThreshold, 0);
		assertEquals(8.0, loaded.PriorTauResponse[3][1], 0);
		assertEquals(7, loaded.noisy);
		String second = tmp.getRoot() + "/second.txt";
		loaded.save(second);
		// Equal text proves the save, load, save cycle is stable for every value set above, not
		// only the few checked one by one.
		assertEquals(read(first), read(second));
	}

	@Test
	public void unknownKeysBadLinesAndBadNumbersFail() throws Exception {
		Bfrm b = new Bfrm();
		// Comment and blank lines are skipped, and spaces are removed from the key and from the
		// value, so " Data File = my data.txt" sets DataFile to "mydata.txt".
		assertTrue(b.load(write(tmp, "# comment\n\n Data File = my data.txt\nnobservations=4\n")));
		assertEquals("mydata.txt", b.DataFile);
		// An unknown key, a line without "=", a non-numeric value for a number and a missing file
		// each make load return false.
		assertFalse(b.load(write(tmp, "Unknown = 1\n")));
		assertFalse(b.load(write(tmp, "NVariables 3\n")));
		assertFalse(b.load(write(tmp, "NVariables = three\n")));
		assertFalse(b.load(tmp.getRoot() + "/absent.txt"));
	}
}
