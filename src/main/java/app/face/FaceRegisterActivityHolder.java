package app.face;

import com.brinovik.face.activity.FaceRegisterActivity;

import com.brinovik.commonsdk.permission.ForwardToSettingsCallback;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class FaceRegisterActivityHolder
    implements ForwardToSettingsCallback {
  public final FaceRegisterActivity activity;

  public FaceRegisterActivityHolder(FaceRegisterActivity activity) {

    this.activity = activity;
  }
}
