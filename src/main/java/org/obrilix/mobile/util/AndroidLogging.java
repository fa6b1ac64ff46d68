package org.obrilix.mobile.util;

import android.util.Log;

/**
 * Verbose logging under the app's general tag.
 */
public class AndroidLogging {

	/**
	 * Callers pass getLocalizedMessage(), which may be null; Log rejects a null message, so it is
	 * logged as the text "null".
	 */
	public static void verbose(String msg) {
		Log.v(AndroidConstants.GEN_TAG, String.valueOf(msg));
	}
}
