/*
 * Model contract with two Observable-returning calls: an image upload taking a request body, and
 * an avatar submission taking a string.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 头像相关数据操作
 */

public interface AvatarModel extends IModel {

    Observable uploadImage(RequestBody body);

    Observable uploadAvatar(String avatar);
}
