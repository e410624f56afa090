package app.face;

import com.brinovik.face.activity.BaseFaceRecognizeActivity;

import injection.ProviderFactory;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class BaseFaceRecognizeActivityHolder
    implements ProviderFactory {
  public final BaseFaceRecognizeActivity activity;

  public BaseFaceRecognizeActivityHolder(BaseFaceRecognizeActivity activity) {

    this.activity = activity;
  }
}
