package dataframe;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web page in the user's browser: through the desktop where it can browse, else through
 * xdg-open, which runs $BROWSER on a system without a desktop.
 */
public class BrowserLauncher
{
	public static void openURL(String url) throws Exception
	{
		// Both checks are needed: getDesktop throws where the desktop is unsupported, and a
		// desktop may still lack the browse action.
		if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			Desktop.getDesktop().browse(new URI(url));
		else
			Runtime.getRuntime().exec(new String[] {"xdg-open", url});
	}
}
