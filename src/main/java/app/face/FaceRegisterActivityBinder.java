package app.face;

import com.brinovik.face.activity.FaceRegisterActivity;

import injection.InjectFactory;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class FaceRegisterActivityBinder
    implements InjectFactory {
  public final FaceRegisterActivity activity;

  public FaceRegisterActivityBinder(FaceRegisterActivity activity) {

    this.activity = activity;
  }
}
