package com.welvovio.tapdesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in its host, Robolectric, against the stub server — opens the launcher
 * (Auth), types the seeded account, signs in and prints what Home shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ScreenTestBase {

    @Test
    public void start() {
        System.out.println("Stub school server at " + Config.WEB_URL);
        Auth auth = open(Auth.class);
        type(auth, R.id.username, System.getProperty("identity", "grace.wanjiru@school.example"));
        type(auth, R.id.password, System.getProperty("password", "desk2024"));
        click(auth, R.id.loginBtn);
        nextScreen(auth, Home.class);
        Home home = open(Home.class);
        System.out.println("Home: " + text(home, R.id.accName) + " | " + text(home, R.id.dayOfWeek) + " | "
                + text(home, R.id.currentTime) + " | " + text(home, R.id.timerText));
    }
}
