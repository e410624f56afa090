package app.bluetooth;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * The screen a bridge handler works for: it starts screens for a result and runs work on the UI
 * thread. The result comes back through the screen's onActivityResult.
 */
public interface HostActivity {

    FragmentActivity fragmentActivity();

    void startActivityForResult(Intent intent, int requestCode);

    void runOnUi(Runnable action);
}
