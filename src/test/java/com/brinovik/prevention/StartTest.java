/*
 * Starts the app from the launcher with no saved login and checks that the splash leads to the
 * login form, with the name and password fields shown and the login text on screen. setUp starts
 * the stub and installs the device, and tearDown stops it and runs AppHost's uncaught-error check.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void withoutSavedLoginTheSplashOpensTheLoginForm() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // 1000 ms lets the splash start its next screen before AppHost.next reads it.
        AppHost.settle(1000);

        Activity login = AppHost.next();
        assertNotNull("the splash opened no screen", login);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_pwd).getVisibility());
        assertTrue(AppHost.texts(login).contains(login.getString(R.string.login)));
    }
}
