package app.face;

import com.brinovik.face.activity.BaseFaceRecognizeActivity;

import injection.InjectFactory;

/**
 * Carries only the activity passed in; it has no other state.
 */
public final class BaseFaceRecognizeActivityBinder
    implements InjectFactory {
  public final BaseFaceRecognizeActivity activity;

  public BaseFaceRecognizeActivityBinder(BaseFaceRecognizeActivity activity) {

    this.activity = activity;
  }
}
