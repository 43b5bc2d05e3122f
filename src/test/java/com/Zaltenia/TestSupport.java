package com.Zaltenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity that the given one starts next, waiting for it. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the Login screen, as a user does, and returns the HomeActivity it opens. */
    static HomeActivity loginAs(String userid, String password) throws Exception {
        startServer();
        Login login = Robolectric.setupActivity(Login.class);
        type(login, R.id.userid, userid);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginbtn).performClick();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup().get();
    }
}
