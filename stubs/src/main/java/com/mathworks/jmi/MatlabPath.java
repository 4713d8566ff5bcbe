// Stand-in for MATLAB's Java interface: MatlabPath, which reports MATLAB's current folder. The real
// one comes only with a running MATLAB; here the current folder is the JVM's working folder.
package com.mathworks.jmi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MatlabPath {

	/** Reports the current folder to the listener once, at registration, as "CWD_CHANGE". */
	public static void addActionListener(ActionListener listener) {
		listener.actionPerformed(new ActionEvent(MatlabPath.class, ActionEvent.ACTION_PERFORMED, "CWD_CHANGE"));
	}

	public static String getCWD() {
		return System.getProperty("user.dir");
	}
}
