/*
 * Singleton entry point that sets up FaceRecordReporter with the application context and at once
 * uploads any stored records. It also forwards a new user name, together with the stored user id,
 * to FaceManager.
 */
package app.facecheck;

import androidx.fragment.app.FragmentActivity;

import app.base.SharedPrefs;
import app.face.FaceManager;

public class LogManager {


    private LogManager() {

    }

    private static abstract class  InstanceHolder {

        private static final LogManager instance = new LogManager();

    }


    public static LogManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(FragmentActivity requireActivity) {

        FaceRecordReporter.getInstance().init(requireActivity.getApplicationContext()).uploadPending();

    }

    public static void setUsername(String username) {

        String userID = SharedPrefs.getStringValue("username");
        FaceManager.getInstance().updateAutograph(userID, username);

    }

}
