/*
 * Two start-up checks driven through Stage. Each builds a fresh stage, starts the app at
 * SplashActivity and waits for the login screen. The stage is stopped in a finally block, so its
 * servers, proxy properties and temp folder are torn down even when an await fails.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Stage;

/** The app starts at its launcher, SplashActivity, and with no saved user goes on to sign in, in the language chosen there. */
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

    @Test
    public void aLanguagePickedOnTheLoginScreenShowsItInThatLanguage() throws Exception {
        Stage stage = new Stage();
        try {
            LoginActivity login = stage.launch(LoginActivity.class);
            stage.click(login, R.id.bt_language);
            stage.tapItem((ListView) stage.dialog().findViewById(R.id.list_lg), 21);   // German
            // Picking a language finishes this login screen and starts a new LoginActivity. Idling
            // until the old one finishes lets Stage build that new start, so the await below can
            // only return the new instance, because find skips finishing activities.
            stage.idleUntil(login::isFinishing, 5000);
            LoginActivity again = stage.await(LoginActivity.class, 5000);
            assertEquals("Anmelden", ((TextView) again.findViewById(R.id.login_login)).getText().toString());
        } finally {
            stage.stop();
        }
    }
}
