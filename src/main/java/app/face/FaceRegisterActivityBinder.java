package app.face;

import com.brinovik.face.activity.FaceRegisterActivity;

import com.brinovik.commonsdk.permission.ExplainReasonCallback;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class FaceRegisterActivityBinder
    implements ExplainReasonCallback {
  public final FaceRegisterActivity activity;

  public FaceRegisterActivityBinder(FaceRegisterActivity activity) {

    this.activity = activity;
  }
}
