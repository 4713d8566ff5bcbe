/*
 * Runs RMAFormat in a separate JVM on the test's own class path, so its exit code, printed text
 * and written files can be checked as a user would see them. The arguments are a value matrix, a
 * chip list with a used flag, a gene description file and an output path. The helper merges stderr
 * into stdout and returns all of it.
 */
package dataframe.GenePattern;

import static dataframe.TestFiles.read;
import static dataframe.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RMAFormatTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			RMAFormat.class.getName()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The "\A" delimiter makes the whole output one token.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		// The exit code is 0 even for a mismatch or a usage message, so the tests judge by the
		// text and by the output file.
		assertEquals(0, p.waitFor());
		return out;
	}

	@Test
	public void usedChipsBecomeColumnsBesideTheProbeIds() throws Exception {
		String out = tmp.getRoot() + "/out.txt";
		// Only chips flagged 1 become columns, so chipB is dropped and three names meet three
		// values per row. The first field of each description line becomes the probeid, and the
		// double space in "4  5 6" still splits as one separator.
		run(write(tmp, "1.5 2 3\n4  5 6\n"), write(tmp, "chipA\t1\nchipB\t0\nchipC\t1\nchipD\t1\n"),
			write(tmp, "g1_at\tgene one\ng2_at\tgene two\n"), out);
		assertEquals("probeid\tchipA\tchipC\tchipD\ng1_at\t1.5\t2\t3\ng2_at\t4\t5\t6", read(out));
	}

	@Test
	public void mismatchedOrMissingArgumentsWriteNothing() throws Exception {
		String out = tmp.getRoot() + "/out.txt";
		// Three value rows against two description lines stop the run with a message, and no
		// output file is made.
		String message = run(write(tmp, "1 2\n3 4\n5 6\n"), write(tmp, "chipA\nchipB\n"),
			write(tmp, "g1_at\tgene one\ng2_at\tgene two\n"), out);
		assertTrue(message, message.contains("must match the number of rows of genedescriptors file"));
		assertFalse(new File(out).exists());
		// A single argument prints the usage text.
		assertTrue(run("only-one").startsWith("Usage: makeTextArray"));
	}
}
