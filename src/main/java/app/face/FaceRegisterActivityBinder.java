/*
 * Answers the permission flow's explain-reason step for FaceRegisterActivity by opening the
 * scope's reason dialog for the denied permissions, with text from that activity's string
 * resources.
 */
package app.face;

import androidx.annotation.NonNull;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.ExplainScope;

import java.util.List;

import com.brinovik.face.activity.FaceRegisterActivity;

import com.brinovik.commonsdk.permission.ExplainReasonCallback;

/**
 * The camera permission's reason dialog for the given activity.
 */
public final class FaceRegisterActivityBinder
    implements ExplainReasonCallback {
  public final FaceRegisterActivity activity;

  public FaceRegisterActivityBinder(FaceRegisterActivity activity) {

    this.activity = activity;
  }

  @Override
  public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
    // The same camera reason message is used whatever the denied list contains, followed by the
    // sure and cancle strings.
    scope.showRequestReasonDialog(deniedList, activity.getString(R.string.permission_camera_reason),
            activity.getString(R.string.sure), activity.getString(R.string.cancle));
  }
}
