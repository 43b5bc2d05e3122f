package com.Zaltenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (start.sh): the stub server and the launcher activity in Robolectric. It
 * prints each screen, then takes a user's actions from standard input, one a line:
 * type <id> <text> | tap <id> | row <id> <n> | pick <id> <n> | menu <id> | button <ok|cancel> | back | quit
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    final Deque<Activity> screens = new ArrayDeque<>();
    int toasts;

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        screens.push(Robolectric.setupActivity(Login.class));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; line != null && !line.equals("quit"); line = in.readLine()) {
            if (!line.isEmpty()) {
                System.out.println("> " + line);
                act(line.split(" ", 3));
            }
            settle();
            print();
        }
    }

    private void act(String[] cmd) throws Exception {
        Activity a = screens.peek();
        View v = cmd.length > 1 ? a.findViewById(a.getResources().getIdentifier(cmd[1], "id", a.getPackageName())) : null;
        switch (cmd[0]) {
            case "type": ((TextView) v).setText(cmd.length > 2 ? cmd[2] : ""); break;
            case "tap": v.performClick(); break;
            case "row": AdapterView<?> list = (AdapterView<?>) v; int n = Integer.parseInt(cmd[2]);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n); break;
            case "pick": ((Spinner) v).setSelection(Integer.parseInt(cmd[2])); break;
            case "menu": ((NavigationView) a.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(a.getResources().getIdentifier(cmd[1], "id", a.getPackageName()), 0); break;
            case "button": ShadowDialog.getLatestDialog().findViewById(cmd[1].equals("ok") ? android.R.id.button1 : android.R.id.button2).performClick(); break;
            case "back": a.onBackPressed(); break;
            default: System.out.println("unknown command");
        }
    }

    /** Lets the app's threads and the server answer, then follows the screens it opens or closes. */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Activity top = screens.peek();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (top.isFinishing()) {
            screens.pop();
            if (!screens.isEmpty() && shadowOf(top).getResultIntent() != null) {
                shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
        if (next != null && next.getComponent() != null) {
            screens.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get());
            settle();
        } else if (next != null) {
            System.out.println("(opens " + next.getAction() + " " + next.getData() + ")");
        }
    }

    private void print() {
        if (screens.isEmpty()) {
            System.out.println("== the app is closed");
            System.exit(0);
        }
        Activity a = screens.peek();
        System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        print(a.getWindow().getDecorView(), "  ");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d instanceof android.support.v7.app.AlertDialog) {
            System.out.println("  [dialog]");
            print(d.getWindow().getDecorView(), "    ");
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
        if (v instanceof TextView && (id.length() > 0 || ((TextView) v).getText().length() > 0)) {
            System.out.println(indent + id + ((TextView) v).getText() + (v instanceof android.widget.EditText ? "  (field)" : ""));
        } else if (v.getContentDescription() != null) {
            System.out.println(indent + id + "[" + v.getContentDescription() + "]");
        } else if (v instanceof Spinner) {
            System.out.println(indent + id + ((Spinner) v).getSelectedItem());
        }
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
