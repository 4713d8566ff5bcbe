/*
 * Tests Model's settings file round trip, its key aliases and the cases load refuses. It also
 * tests the commands that run the external search and summary programs on a saved settings file.
 * model() builds a small model, points all its outputs into the temporary folder and saves its
 * settings as run.txt, the file the run commands take as their argument.
 */
package sss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Package-visible so that ModelDialogTest can read files the same way.
	 */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private String write(String text) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	private Model model(int iters) throws Exception {
		Model m = new Model();
		m.setNObservations(5);
		m.setNVariables(3);
		m.setIterations(iters);
		m.setOutputFile(tmp.getRoot() + "/models.txt");
		m.setIterOutFile(tmp.getRoot() + "/iter.txt");
		m.setSummaryFile(tmp.getRoot() + "/summary.txt");
		// The settings are saved before returning because the run commands name run.txt.
		m.save(tmp.getRoot() + "/run.txt");
		return m;
	}

	@Test
	public void savedSettingsLoadBackUnderEveryName() throws Exception {
		Model m = model(7);
		m.setNoisy(false); m.setOneVar(false); m.setNormStand(false);
		m.setModelType(Model.SURVMODE); m.setCensorshipFile("cens.txt"); m.setDataFile("d.txt");
		m.setResponseFile("r.txt"); m.setWeightsFile("w.txt"); m.setDStart(3); m.setKMax(6); m.setNBest(9);
		m.setPenalty(2.5); m.setInnerAnnealAdd(0.1); m.setInnerAnnealDelete(0.2); m.setInnerAnnealReplace(0.3);
		m.setOuterAnneal(0.05);
		String first = tmp.getRoot() + "/first.txt";
		m.save(first);
		Model loaded = new Model();
		assertTrue(loaded.load(first));
		assertEquals(first, loaded.getSettingFile());
		String second = tmp.getRoot() + "/second.txt";
		loaded.save(second);
		// Every setter is used before the save, so equal files show that each value is written and
		// read back.
		assertEquals(read(new File(first)), read(new File(second)));

		// Keys match regardless of case and surrounding spaces, and "noisy = 1" reads as true.
		assertTrue(loaded.load(write("# aliases\nnoisy = 1\n DStart=4\nKMAX = 8\npenalty = 1.5\n")));
		assertTrue(loaded.getNoisy());
		assertEquals(4, loaded.getDStart());
		assertEquals(8, loaded.getKMax());
		assertEquals(1.5, loaded.getPenalty(), 0);
		// An unknown key, a line without "=", a non-numeric number and a missing file each make
		// load return false.
		assertFalse(loaded.load(write("unknown = 1\n")));
		assertFalse(loaded.load(write("iters 5\n")));
		assertFalse(loaded.load(write("iters = many\n")));
		assertFalse(loaded.load(tmp.getRoot() + "/absent.txt"));
	}

	@Test
	public void runSearchRunsTheSearchProgramOnTheSettings() throws Exception {
		Model m = model(3);
		// The command is "!", the program name, two spaces, then the quoted settings path.
		assertEquals("!modelsearch.exe  \"" + tmp.getRoot() + "/run.txt\"", m.getRunSearch());
		m.runSearch();
		assertEquals("datafile data.txt nobservations 5 nvariables 3\n", read(new File(tmp.getRoot(), "models.txt")));
		// runSearch returns after the search finishes, leaving the models file and one iteration
		// line per iteration.
		assertEquals(3, read(new File(tmp.getRoot(), "iter.txt")).split("\n").length);
	}

	@Test(timeout = 60000)
	public void aSearchThatWritesMuchStillEnds() throws Exception {
		Model m = model(1);
		File chatty = tmp.newFile("chatty.sh");
		Files.write(chatty.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' ' '\n".getBytes("UTF-8"));
		chatty.setExecutable(true);
		m.setModelSearchProgram(chatty.getPath());
		m.runSearch();
	}

	@Test
	public void runSummarizeRunsTheSummaryProgramOnTheSettings() throws Exception {
		Model m = model(1);
		assertEquals("!modelsummary.exe  \"" + tmp.getRoot() + "/run.txt\"", m.getRunSummarize());
		m.runSearch();
		m.runSummarize();
		File summary = new File(tmp.getRoot(), "summary.txt");
		// runSummarize may return before the summary is written, so the test polls up to 10 s for
		// a file ending in a newline.
		for (int i = 0; i < 100 && !(summary.exists() && read(summary).endsWith("\n")); i++)
			Thread.sleep(100);
		assertEquals("models 1\n", read(summary));
	}
}
