package com.ixderex.pt4cut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Stage;

/** The app starts at its launcher, SplashActivity, and with no saved user goes on to sign in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withNoSavedUserTheSplashScreenLeadsToTheLoginScreen() throws Exception {
        Stage stage = new Stage(); // the splash screen fetches a fixed host's count file from the stand-in
        try {
            stage.launch(LoginActivity.class);
        } finally {
            stage.stop();
        }
    }
}
