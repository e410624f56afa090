/*
 * Opens face-recognition and face-registration screens only after the camera permission is
 * granted. Each method builds the same PermissionX request, with ActivityRationale as the reason
 * dialog and ActivityDenied as the settings dialog. Three methods resolve an ARouter path to its
 * activity class and start that activity through the caller's ActivityResultLauncher, so the
 * result returns to the caller. navigateToFaceRegister starts its screen through ARouter and
 * returns no result. When the permission is not fully granted, nothing is launched and the caller
 * is not told.
 */
package app.face.permission;

import android.Manifest;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

import com.brinovik.commonsdk.permission.PermissionX;
import com.alibaba.android.arouter.launcher.ARouter;

public abstract class FaceNavigator {

    /**
     * Opens the login face-recognition screen for a result, after the camera permission check.
     */
    public static void launchLoginFaceRecognize(FragmentActivity activity, ActivityResultLauncher launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ActivityRationale(activity))
                .onForwardToSettings(new ActivityDenied(activity))
                .request((isAllGranted, granted, deniedForever) -> {
                    // The screen opens only when every requested permission is granted; any other
                    // outcome does nothing here.
                    if (isAllGranted) {
                        Postcard postcardClient = ARouter.getInstance().build("/face/LoginFaceRecognizeActivity");
                        // completion fills the postcard from ARouter's route table, so
                        // getDestination and getExtras are only usable after this call.
                        LogisticsCenter.completion(postcardClient);
                        // A plain Intent is built instead of using ARouter navigation, so the
                        // screen can be started through the launcher and its result delivered
                        // back.
                        Intent aClient = new Intent(activity, postcardClient.getDestination());
                        aClient.putExtras(postcardClient.getExtras());
                        launcher.launch(aClient);
                    }
                });
    }

    /**
     * Same flow as launchLoginFaceRecognize, but it opens the face-recognition screen.
     */
    public static void launchFaceRecognize(FragmentActivity activity, String errorTip, ActivityResultLauncher launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ActivityRationale(activity))
                .onForwardToSettings(new ActivityDenied(activity))
                .request((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        Postcard postcardClient = ARouter.getInstance().build("/face/FaceRecognizeActivity");
                        LogisticsCenter.completion(postcardClient);
                        Intent aClient = new Intent(activity, postcardClient.getDestination());
                        aClient.putExtras(postcardClient.getExtras());
                        launcher.launch(aClient);
                    }
                });
    }

    /**
     * 跳转到人脸注册-权限检查
     */
    public static void navigateToFaceRegister(FragmentActivity activity) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ActivityRationale(activity))
                .onForwardToSettings(new ActivityDenied(activity))
                .request((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        // ARouter starts the screen directly, so no result comes back to the
                        // caller. Use launchFaceRegister when a result is needed.
                        ARouter.getInstance().build("/face/FaceRegisterActivity").navigation();
                    }
                });
    }

    /**
     * Opens the same registration screen as navigateToFaceRegister, but through the launcher, so
     * the caller receives the activity result.
     */
    public static void launchFaceRegister(FragmentActivity activity, ActivityResultLauncher launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ActivityRationale(activity))
                .onForwardToSettings(new ActivityDenied(activity))
                .request((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        Postcard postcardClient = ARouter.getInstance().build("/face/FaceRegisterActivity");
                        LogisticsCenter.completion(postcardClient);
                        Intent aClient = new Intent(activity, postcardClient.getDestination());
                        aClient.putExtras(postcardClient.getExtras());
                        launcher.launch(aClient);
                    }
                });
    }

}
