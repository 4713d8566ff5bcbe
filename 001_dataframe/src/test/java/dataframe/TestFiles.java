package dataframe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/** Writes and reads the small text files the tests work on. */
public class TestFiles {
	public static String write(TemporaryFolder tmp, String text) throws IOException {
		// Each call makes a new file, so one test can write several.
		File f = tmp.newFile();
		// UTF-8 is used both ways, so read returns the text exactly as written.
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	public static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}
}
