package app.face.permission;

import android.Manifest;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

import g5.l_2;
import u.a_2;

/**
 * All four entry points request CAMERA the same way and act only when isAllGranted is true. On any
 * other outcome nothing is launched or navigated.
 */
public abstract class FaceNavigator {

    public static void launchLoginFaceRecognize(FragmentActivity activity, ActivityResultLauncher launcher) {
        l_2.g(activity)
                .k(Manifest.permission.CAMERA)
                .e()
                .i(new ActivityRationale(activity))
                .j(new ActivityDenied(activity))
                .l((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        Postcard postcardClient = a_2.c().a("/face/LoginFaceRecognizeActivity");
                        // completion fills in the route's destination class and extras.
                        // getDestination is read only after it, so dropping this call leaves the
                        // Intent without a target.
                        LogisticsCenter.completion(postcardClient);
                        // The Intent is built by hand rather than calling navigation() so the
                        // result comes back through the caller's launcher.
                        Intent aClient = new Intent(activity, postcardClient.getDestination());
                        aClient.putExtras(postcardClient.getExtras());
                        launcher.launch(aClient);
                    }
                });
    }

    /**
     * Same flow as launchLoginFaceRecognize but routes to "/face/FaceRecognizeActivity".
     */
    public static void launchFaceRecognize(FragmentActivity activity, String errorTip, ActivityResultLauncher launcher) {
        l_2.g(activity)
                .k(Manifest.permission.CAMERA)
                .e()
                .i(new ActivityRationale(activity))
                .j(new ActivityDenied(activity))
                .l((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        Postcard postcardClient = a_2.c().a("/face/FaceRecognizeActivity");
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
        l_2.g(activity)
                .k(Manifest.permission.CAMERA)
                .e()
                .i(new ActivityRationale(activity))
                .j(new ActivityDenied(activity))
                .l((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        // Plain navigation returns no result to the caller, unlike
                        // launchFaceRegister, which opens the same route through a launcher.
                        a_2.c().a("/face/FaceRegisterActivity").navigation();
                    }
                });
    }

    public static void launchFaceRegister(FragmentActivity activity, ActivityResultLauncher launcher) {
        l_2.g(activity)
                .k(Manifest.permission.CAMERA)
                .e()
                .i(new ActivityRationale(activity))
                .j(new ActivityDenied(activity))
                .l((isAllGranted, granted, deniedForever) -> {
                    if (isAllGranted) {
                        Postcard postcardClient = a_2.c().a("/face/FaceRegisterActivity");
                        LogisticsCenter.completion(postcardClient);
                        Intent aClient = new Intent(activity, postcardClient.getDestination());
                        aClient.putExtras(postcardClient.getExtras());
                        launcher.launch(aClient);
                    }
                });
    }

}
