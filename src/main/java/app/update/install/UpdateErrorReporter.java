/*
 * Listener that forwards each update error to XUpdateLog as a throwable and does nothing else with
 * it.
 */
package app.update.install;

import com.xuexiang.xupdate.entity.UpdateError;

import app.update2.UpdateErrorListener;
import xupdate.log.XUpdateLog;

public class UpdateErrorReporter implements UpdateErrorListener {
	@Override
	public void onError(UpdateError e) {
		XUpdateLog.errorThrowable(e);
	}
}
