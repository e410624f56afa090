package com.brinovik.prevention;

import android.app.Activity;
import android.content.Intent;

import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

/**
 * The start command: runs the app under Robolectric as a user starts it from the launcher, with the
 * backend stand-in as its server, and prints what each screen shows. JUnit only hosts the sandbox.
 */
public class RoboMain {
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            StubServer server = AppHost.startServer();
            AppHost.installDevice();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            for (int i = 0; screen != null && i < 8; i++) {
                AppHost.settle(1500);
                System.out.println("[screen] " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen));
                screen = AppHost.next();
            }
            server.stop();
        }
    }

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(Host.class, "run"));
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
