/*
 * Groups string constants for the face features: an app ID and SDK key pair, keys named for a user
 * signature and face JSON, keys for recognition parameters, and a recognize-type key with its
 * candidate values.
 */
package com.brinovik.commonsdk.face;

public class FaceConstants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SDK_KEY = "YOUR_SDK_KEY";

    public static final String USER_SIGN = "user_sign";
    public static final String USER_FACE_JSON = "user_face_json";

    //人脸识别参数
    public static final String FACE_RECOGNIZE_ROLE_CODE = "face_recognize_role_code";
    /**
     * All three parameter keys and RECOGNIZE_TYPE are distinct strings, so they can sit side by
     * side in one Bundle or map without overwriting each other.
     */
    public static final String FACE_RECOGNIZE_UNIT_ID = "face_recognize_unit_id";
    public static final String FACE_RECOGNIZE_EXCLUDE_LOGIN_USER = "face_recognize_exclude_login_user";
    //识别类型
    public static final String RECOGNIZE_TYPE = "face_recognize_type";
    /**
     * The six type values below are all different strings, so a plain equals check tells them
     * apart.
     */
    public static final String RECOGNIZE_ALL_PEOPLE = "face_recognize_all_people";
    public static final String RECOGNIZE_SINGLE_PERSON = "recognize_single_person";
    public static final String RECOGNIZE_SINGLE_PERSON_FACE_DATA = "recognize_single_person_face_data";
    public static final String RECOGNIZE_ROLES_MULTIPLE = "face_recognize_roles_multiple";
    public static final String RECOGNIZE_ROLES_SINGLE = "face_recognize_roles_single";
    public static final String RECOGNIZE_ONESELF = "face_recognize_oneself";
}
