package app.face;

import com.brinovik.face.activity.BaseFaceRecognizeActivity;

import com.brinovik.commonsdk.permission.ExplainReasonCallback;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class BaseFaceRecognizeActivityBinder
    implements ExplainReasonCallback {
  public final BaseFaceRecognizeActivity activity;

  public BaseFaceRecognizeActivityBinder(BaseFaceRecognizeActivity activity) {

    this.activity = activity;
  }
}
