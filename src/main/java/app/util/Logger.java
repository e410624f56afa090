/*
 * Sends error messages to the Android log, tagged OkHttp, only while debugEnabled is true.
 */
package app.util;

import android.util.Log;

public abstract class Logger {
	private static boolean debugEnabled;

	public static void logError(String errorMsg) {
		if( debugEnabled ) {
			Log.e( "OkHttp" , errorMsg);
		}
	}
}
