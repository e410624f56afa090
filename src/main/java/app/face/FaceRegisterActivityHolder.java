package app.face;

import com.brinovik.face.activity.FaceRegisterActivity;

import injection.ProviderFactory;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class FaceRegisterActivityHolder
    implements ProviderFactory {
  public final FaceRegisterActivity activity;

  public FaceRegisterActivityHolder(FaceRegisterActivity activity) {

    this.activity = activity;
  }
}
