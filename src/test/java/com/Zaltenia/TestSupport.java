package com.Zaltenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub server once per run, waits on the app's worker threads, and logs members in. */
public class TestSupport {
    static Process server;
    /** What the stub server printed, e.g. the "SMS to <mobile>: OTP <otp>" lines. */
    static final List<String> serverOutput = Collections.synchronizedList(new ArrayList<String>());

    static synchronized void startServer() throws IOException {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("listening")) {
            serverOutput.add(line);
        }
        if (line == null) {
            throw new IllegalStateException("stub server did not start: " + serverOutput);
        }
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    serverOutput.add(l);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    /** Runs the main looper until the condition holds, as the app's threads post their results to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the view and returns the class of the screen that opens. */
    static String opens(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return nextStarted(screen).getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity that the given one starts next, waiting for it. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast, without the leading space that the app's showToast keeps. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().trim();
    }

    /** Logs in through the Login screen, as a user does, and returns the intent of the screen it opens. */
    static Intent login(String userid, String password) throws Exception {
        startServer();
        Login login = Robolectric.setupActivity(Login.class);
        type(login, R.id.userid, userid);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginbtn).performClick();
        return nextStarted(login);
    }

    /** Starts the screen that the app asked for with this intent, checking that it is the expected one. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in and returns the home screen. */
    static HomeActivity home(String userid, String password) throws Exception {
        return start(HomeActivity.class, login(userid, password));
    }

    /** Opens a drawer item of a MainActivity screen, as a user does, and returns the screen it opens. */
    static <T extends Activity> T fromDrawer(MainActivity screen, int item, Class<T> expected) throws Exception {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return start(expected, nextStarted(screen));
    }

    /** The server's reply set by a test, for replies the stub server never gives, such as malformed ones. */
    @Implements(GetResponce.class)
    public static class ServerReply extends ShadowPausedAsyncTask<Void, Void, String> {
        static String reply;

        @Implementation
        protected String doInBackground(Void... params) {
            return reply;
        }
    }

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedlogin", 0);
    }
}
