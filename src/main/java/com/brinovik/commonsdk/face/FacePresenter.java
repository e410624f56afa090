/*
 * Starts the face activities behind a camera-permission gate. Each method asks for CAMERA through
 * PermissionX with the same dialogs: a reason dialog before the system prompt, and an offer to
 * open settings once the request is permanently refused. Only on full grant does it open one of
 * three ARouter routes: recognize, register or face login. There are two launch styles. Plain
 * navigation() starts the activity with no result coming back. The launcher variants resolve the
 * route into an explicit Intent and start it through an ActivityResultLauncher, so the caller's
 * registered callback receives the result. On denial nothing is launched and no callback fires.
 */
package com.brinovik.commonsdk.face;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.PermissionX;

public class FacePresenter {

    /**
     * Extra key for the user ID, written only by the two register overloads that take a userId.
     */
    public static final String USER_ID = "userId";

    //人脸识别
    public static void startReco(FragmentActivity activity, String type, ActivityResultLauncher<Intent> launcher) {
        // Only CAMERA is requested, so allGranted in the callback is true exactly when the camera
        // permission is held. The explain and settings handlers only show dialogs built from the
        // activity's string resources.
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    // A denied or cancelled request falls through silently, so a caller waiting on
                    // the launcher gets no result at all.
                    if (allGranted) {
                        // A Postcard from build carries only the path. Until it is completed it
                        // holds no destination class.
                        Postcard postCard = ARouter.getInstance().build("/face/FaceRecognizeActivity");
                        // completion looks the path up in ARouter's route table and fills in the
                        // destination class, which getDestination below depends on.
                        LogisticsCenter.completion(postCard);
                        // An explicit Intent is built by hand because ActivityResultLauncher needs
                        // an Intent, while ARouter's navigation() would start the activity itself.
                        Intent intent = new Intent(activity, postCard.getDestination());
                        Bundle bundle = postCard.getExtras();
                        // Copies whatever extras the Postcard carries. Here none were added, so
                        // the bundle adds nothing, but the step keeps all launcher variants alike.
                        intent.putExtras(bundle);
                        // The launcher must have been registered by the caller before the activity
                        // reached STARTED. Its callback receives the activity's result code and
                        // data.
                        launcher.launch(intent);
                    }
                });
    }

    /**
     * 人脸注册
     */
    public static void startRegist(FragmentActivity activity) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // navigation() starts the register screen directly, so the caller learns
                        // nothing about its outcome.
                        ARouter.getInstance().build("/face/FaceRegisterActivity").navigation();
                    }
                });
    }

    /**
     * 人脸注册
     */
    public static void startRegist(FragmentActivity activity, ActivityResultLauncher<Intent> launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Postcard postCard = ARouter.getInstance().build("/face/FaceRegisterActivity");
                        // Same resolve-then-launch sequence as startReco, pointed at the register
                        // route, so the caller's launcher receives the registration result.
                        LogisticsCenter.completion(postCard);
                        Intent intent = new Intent(activity, postCard.getDestination());
                        Bundle bundle = postCard.getExtras();
                        intent.putExtras(bundle);
                        launcher.launch(intent);
                    }
                });
    }

    /**
     * 人脸注册
     *
     * @param userId 用户ID
     */
    public static void startRegist(FragmentActivity activity, String userId) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // withString stores userId in the Postcard extras under USER_ID. A null
                        // userId is still stored as a key with a null value.
                        ARouter.getInstance().build("/face/FaceRegisterActivity")
                                .withString(USER_ID, userId)
                                .navigation();
                    }
                });
    }

    /**
     * 人脸注册
     *
     * @param userId 用户ID
     */
    public static void startRegist(FragmentActivity activity, String userId, ActivityResultLauncher<Intent> launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Postcard postCard = ARouter.getInstance().build("/face/FaceRegisterActivity")
                                .withString(USER_ID, userId);
                        // completion keeps the extras set by withString. Copying them at the next
                        // steps is what carries userId into the launched Intent.
                        LogisticsCenter.completion(postCard);
                        Intent intent = new Intent(activity, postCard.getDestination());
                        Bundle bundle = postCard.getExtras();
                        intent.putExtras(bundle);
                        launcher.launch(intent);
                    }
                });
    }

    /**
     * 人脸登录
     */
    public static void startFaceLogin(FragmentActivity activity, ActivityResultLauncher<Intent> launcher) {
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        deniedList, activity.getString(R.string.permission_camera_reason), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // Third route, the face login screen. It is resolved and launched the same
                        // way as the other launcher variants.
                        Postcard postCard = ARouter.getInstance().build("/face/LoginFaceRecognizeActivity");
                        LogisticsCenter.completion(postCard);
                        Intent intent = new Intent(activity, postCard.getDestination());
                        Bundle bundle = postCard.getExtras();
                        intent.putExtras(bundle);
                        launcher.launch(intent);
                    }
                });
    }
}
