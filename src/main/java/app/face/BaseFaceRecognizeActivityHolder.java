package app.face;

import com.brinovik.face.activity.BaseFaceRecognizeActivity;

import com.brinovik.commonsdk.permission.ForwardToSettingsCallback;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class BaseFaceRecognizeActivityHolder
    implements ForwardToSettingsCallback {
  public final BaseFaceRecognizeActivity activity;

  public BaseFaceRecognizeActivityHolder(BaseFaceRecognizeActivity activity) {

    this.activity = activity;
  }
}
