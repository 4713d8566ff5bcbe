// Stand-in for MATLAB's Java interface: the Matlab engine class. The real one comes only with a
// running MATLAB. Outside one (no system property matlab.session=true) the constructor fails, as
// there is no session to talk to; with the property it runs shell commands as MATLAB's console
// does for a "!" command.
package com.mathworks.jmi;

public class Matlab {

	public Matlab() {
		if (!Boolean.getBoolean("matlab.session"))
			throw new IllegalStateException("no MATLAB session");
	}

	/**
	 * Runs the text after "!" through the system shell on a thread of its own, its output going to
	 * standard output, then hands the exit status to the observer.
	 */
	public void evalConsoleOutput(String command, final CompletionObserver observer) {
		if (!command.startsWith("!"))
			throw new UnsupportedOperationException("only ! commands can run without MATLAB");
		final String shellCommand = command.substring(1);
		new Thread() {
			public void run() {
				int status = -1;
				try {
					status = new ProcessBuilder("sh", "-c", shellCommand).inheritIO().start().waitFor();
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				observer.completed(status, null);
			}
		}.start();
	}
}
