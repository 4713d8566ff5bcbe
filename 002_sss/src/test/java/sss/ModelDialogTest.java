/*
 * Drives the ModelDialog that Model.start opens, with a real display, finding its buttons, file
 * choosers and message boxes as they appear and answering them as a user would. The dialog's text
 * fields are private and are reached by reflection through their field names. Clicks are queued on
 * the event thread with invokeLater, so a chooser or message box a click opens does not hold up
 * the test thread, which then polls for it. The matlab.session property switches the dialog to its
 * console behaviour, and after each test it is cleared and every window is disposed so the next
 * test starts clean.
 */
package sss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Drives the dialog that Model.start shows through its own buttons, under a real display. */
public class ModelDialogTest {
	/**
	 * Settings and output files the dialog writes by plain name land in the working directory, so
	 * the tests look for them there.
	 */
	private final File cwd = new File(System.getProperty("user.dir"));

	@After
	public void closeWindows() throws Exception {
		System.clearProperty("matlab.session");
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 s, then checks once more so a timeout fails
		// with "timed out".
		for (int i = 0; i < 300 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue("timed out", condition.call());
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// A non-null text is compared through a JButton cast, so text may only be given when
			// searching for buttons.
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
				return type.cast(child);
			// The search is depth first through nested containers, and the first match wins.
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The showing window that holds a component of this type, once it has appeared. */
	private static <T extends Component> T showing(Class<T> type) throws Exception {
		// A one-element array lets the polling lambda hand back the component it found.
		Object[] found = new Object[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (found[0] = type.isInstance(w) ? w : find(w, type, null)) != null)
					return true;
			return false;
		});
		return type.cast(found[0]);
	}

	private static JTextField field(ModelDialog d, String name) throws Exception {
		Field f = ModelDialog.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JTextField) f.get(d);
	}

	private static JButton button(ModelDialog d, String text) {
		return find(d, JButton.class, text);
	}

	private static void click(ModelDialog d, String text) {
		JButton b = button(d, text);
		// doClick runs later on the event thread, so this returns before any window the click
		// opens has appeared.
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void choose(File f) throws Exception {
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			// Setting and approving the file in one event-thread task acts like a user picking it
			// and pressing the approve button.
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}

	/** Reads the message of the validation box that pops up, then closes it. */
	private static String message() throws Exception {
		JOptionPane pane = showing(JOptionPane.class);
		// Setting the pane's value closes its box, and the message is read afterwards.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return (String) pane.getMessage();
	}

	/** Starts a Model on these settings, or on none when null, and returns its dialog. */
	private ModelDialog start(String settings) throws Exception {
		File file = new File(cwd, "start.txt");
		if (settings != null)
			Files.write(file.toPath(), settings.getBytes("UTF-8"));
		// A null argument starts the model with no settings file.
		new Model().start(settings == null ? null : file.getPath());
		return showing(ModelDialog.class);
	}

	/** Fills in a search of this many iterations and runs it, saving its settings as name.txt. */
	private ModelDialog run(String name, int iters) throws Exception {
		// Removing the previous output first means that waiting for the file to exist waits for
		// this run.
		new File(cwd, name + "-models.txt").delete();
		ModelDialog d = start(null);
		field(d, "tNObservations").setText("5");
		field(d, "tNVariables").setText("3");
		field(d, "tOutFile").setText(name + "-models.txt");
		field(d, "tIterFile").setText(name + "-iter.txt");
		field(d, "tNIter").setText("" + iters);
		click(d, "Run");
		// Run first asks where to save the settings, and the chosen name.txt is the file the
		// search then runs on.
		choose(new File(cwd, name + ".txt"));
		return d;
	}

	@Test
	public void startShowsTheSettingsFile() throws Exception {
		// Keys are matched regardless of case. modtype 3 selects combo index 2, and priorMeanP
		// fills the penalty field.
		ModelDialog d = start("NObservations = 12\nDATAFILE = genes.txt\nmodtype = 3\npriorMeanP = 2.5\n");
		assertEquals("Model Search", d.getTitle());
		assertEquals("12", field(d, "tNObservations").getText());
		assertEquals("genes.txt", field(d, "tDataFile").getText());
		assertEquals("2.5", field(d, "tPenalty").getText());
		assertEquals(2, find(d, JComboBox.class, null).getSelectedIndex());
	}

	@Test
	public void validationStopsAtTheFirstBadFieldWithItsMessage() throws Exception {
		ModelDialog d = start(null);
		field(d, "tNObservations").setText("");
		click(d, "Save");
		// Fields are checked in a fixed order and checking stops at the first bad one, so one
		// message appears each time.
		assertEquals("Total Number Of Observation: must provide a value", message());
		field(d, "tNObservations").setText("4.5");
		field(d, "tNVariables").setText("x");
		click(d, "OK");
		// "4.5" fails the integer check before the bad variables field is reached.
		assertEquals("Total Number Of Observation: must be an integer", message());
		field(d, "tNObservations").setText("4");
		field(d, "tDataFile").setText("");
		click(d, "Run");
		// The empty data file is not reported because the bad variables field comes before it.
		assertEquals("Number Of Variables: must be an integer", message());
		field(d, "tNVariables").setText("3");
		field(d, "tDataFile").setText("d.txt");
		field(d, "tPenalty").setText("high");
		click(d, "Save");
		assertEquals("Penalty Value: must be a real number", message());
		field(d, "tPenalty").setText("1e-3");
		field(d, "tCensorshipFile").setText("");
		// Combo index 2 requires a censorship file, while index 1 does not, so the second Save
		// gets through to its chooser.
		SwingUtilities.invokeAndWait(() -> find(d, JComboBox.class, null).setSelectedIndex(2));
		click(d, "Save");
		assertEquals("Censorship File: must provide a value", message());
		SwingUtilities.invokeAndWait(() -> find(d, JComboBox.class, null).setSelectedIndex(1));
		click(d, "Save");
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
	}

	@Test
	public void loadRefreshesTheFields() throws Exception {
		ModelDialog d = start(null);
		File load = new File(cwd, "settings/elsewhere.txt");
		load.getParentFile().mkdirs();
		Files.write(load.toPath(), "NVARIABLES = 77\niters = 9\n".getBytes("UTF-8"));
		click(d, "Load");
		choose(load);
		// Fields refresh only after the chosen file is loaded, so the test waits for the new
		// iteration count.
		waitUntil(() -> field(d, "tNIter").getText().equals("9"));
		assertEquals("77", field(d, "tNVariables").getText());
	}

	@Test
	public void saveWritesTheFields() throws Exception {
		ModelDialog d = start(null);
		field(d, "tNObservations").setText("31");
		File saved = new File(cwd, "settings/saved.txt");
		saved.getParentFile().mkdirs();
		// Removing the old file lets the wait below detect the new settings.
		saved.delete();
		click(d, "Save");
		choose(saved);
		Model m = new Model();
		// Save creates the file before it writes the settings into it: wait for the settings.
		waitUntil(() -> m.load(saved.getPath()) && m.getNObservations() == 31);

		click(d, "Save");
		choose(new File(cwd, "absent/saved.txt"));
		// Saving into a directory that does not exist shows a message naming the full path.
		assertEquals("Failed to save the model file " + new File(cwd, "absent/saved.txt"), message());
	}

	@Test
	public void okSavesAndCancelOrClosingCloseInsideMatlab() throws Exception {
		System.setProperty("matlab.session", "true");
		ModelDialog d = start("NVARIABLES = 8\n");
		File saved = new File(cwd, "ok.txt");
		saved.delete();
		click(d, "OK");
		choose(saved);
		// In console mode, OK saves the settings and then closes the dialog.
		waitUntil(() -> !d.isShowing());
		assertTrue(ModelTest.read(saved).contains("NVARIABLES = 8"));

		ModelDialog again = start(null);
		click(again, "Cancel");
		waitUntil(() -> !again.isShowing());
		ModelDialog third = start(null);
		// dispatchEvent runs on the event thread inside invokeAndWait, so the dialog is already
		// closed when the check follows.
		SwingUtilities.invokeAndWait(() -> third.dispatchEvent(new WindowEvent(third, WindowEvent.WINDOW_CLOSING)));
		assertFalse(third.isShowing());
	}

	@Test
	public void runOutsideMatlabSavesAndWaitsForTheSearch() throws Exception {
		ModelDialog d = run("standalone", 3);
		File models = new File(cwd, "standalone-models.txt");
		waitUntil(() -> models.exists() && button(d, "Run").isEnabled());
		// After the search ends, Run is enabled again, Stop is disabled, and the saved settings
		// hold the iteration count.
		assertEquals("datafile data.txt nobservations 5 nvariables 3\n", ModelTest.read(models));
		assertTrue(ModelTest.read(new File(cwd, "standalone.txt")).contains("iters = 3"));
		assertFalse(button(d, "Stop").isEnabled());
	}

	@Test
	public void runInsideMatlabGoesThroughItsConsoleAndSwapsTheButtonsBack() throws Exception {
		System.setProperty("matlab.session", "true");
		ModelDialog d = start(null);
		click(d, "Save");
		JFileChooser chooser = showing(JFileChooser.class);
		// In console mode the save chooser opens in the working directory.
		assertEquals(cwd.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
		SwingUtilities.invokeAndWait(chooser::cancelSelection);

		d = run("matlab", 20);
		File models = new File(cwd, "matlab-models.txt");
		ModelDialog shown = d;
		waitUntil(() -> models.exists() && button(shown, "Run").isEnabled());
		assertFalse(button(d, "Stop").isEnabled());
		// Twenty iterations leave twenty lines in the iteration file.
		assertEquals(20, ModelTest.read(new File(cwd, "matlab-iter.txt")).split("\n").length);
	}

	@Test
	public void stopEndsARunningSearch() throws Exception {
		System.setProperty("matlab.session", "true");
		ModelDialog d = run("stop", 100000);
		File iter = new File(cwd, "stop-iter.txt");
		// During the long search Stop is enabled and Run is disabled, and the test waits until
		// iteration output has begun.
		waitUntil(() -> iter.length() > 0 && button(d, "Stop").isEnabled());
		assertFalse(button(d, "Run").isEnabled());
		click(d, "Stop");
		waitUntil(() -> button(d, "Run").isEnabled());
		// A stopped search writes no models file and fewer iteration lines than asked for.
		assertFalse(new File(cwd, "stop-models.txt").exists());
		assertTrue(ModelTest.read(iter).split("\n").length < 100000);
	}

	@Test
	public void fileButtonPutsTheChosenNameInItsField() throws Exception {
		ModelDialog d = start(null);
		// The file button's text has a leading space.
		click(d, " ...");
		choose(new File("/elsewhere/chosen-data.txt"));
		// Only the file name of the chosen path goes into the field, not its directory.
		waitUntil(() -> field(d, "tDataFile").getText().equals("chosen-data.txt"));
	}

	@Test
	public void dialogAloneShowsEmptyFields() throws Exception {
		// main runs on its own thread; after the dialog is disposed that thread must end within 10
		// s.
		Thread main = new Thread(() -> ModelDialog.main(new String[0]));
		main.start();
		ModelDialog d = showing(ModelDialog.class);
		assertEquals("", field(d, "tNObservations").getText());
		assertTrue(button(d, "Run").isEnabled());
		// Every text field gets a valid value so that Save passes validation and opens its
		// chooser.
		for (String name : new String[] {"tNObservations", "tNVariables", "tDataFile", "tResponseFile", "tWeightFile",
				"tOutFile", "tIterFile", "tSummaryFile", "tDStart", "tKMax", "tPenalty", "tNBest", "tNIter",
				"tInnerAnnealReplace", "tInnerAnnealAdd", "tInnerAnnealDelete", "tOuterAnneal"})
			field(d, name).setText("1");
		click(d, "Save");
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		SwingUtilities.invokeAndWait(d::dispose);
		main.join(10000);
		assertFalse(main.isAlive());
	}
}
