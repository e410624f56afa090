/*
 * Answers the permission flow's forward-to-settings step by opening the scope's settings dialog
 * for the denied permissions, with its text taken from the held activity's string resources.
 */
package app.face;

import androidx.annotation.NonNull;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.ExplainScope;

import java.util.List;

import com.brinovik.face.activity.BaseFaceRecognizeActivity;

import com.brinovik.commonsdk.permission.ForwardToSettingsCallback;

/**
 * The camera permission's settings dialog for the given activity.
 */
public final class BaseFaceRecognizeActivityHolder
    implements ForwardToSettingsCallback {
  public final BaseFaceRecognizeActivity activity;

  public BaseFaceRecognizeActivityHolder(BaseFaceRecognizeActivity activity) {

    this.activity = activity;
  }

  @Override
  public void onForwardToSettings(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
    // The authrize_action message is used whatever the denied list contains, followed by the sure
    // and cancle strings.
    scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.authrize_action),
            activity.getString(R.string.sure), activity.getString(R.string.cancle));
  }
}
