/*
 * Runs the app interactively under Robolectric. It starts the local server and the Login screen,
 * then reads one command per line from standard input and applies it to the top screen of a stack.
 * After each line it lets the looper and the app's worker threads run, then prints the top
 * screen's visible view tree, any open alert dialog, new toasts and the SMS lines the server
 * printed. settle() keeps the stack in step with the activities the app starts and finishes, and
 * hands a finished screen's result to the one below.
 */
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
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start (start.sh): the stub server and the launcher activity in Robolectric. It
 * prints each screen, then takes a user's actions from standard input, one a line:
 * type <id> <text> | tap <id> | row <id> <n> | pick <id> <n> | menu <id> | button <ok|cancel> | back | quit,
 * and, as the host does: open <class under com.Zaltenia> [key=value ...] (a screen with its extras),
 * push <text> (a push message)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The top of the deque is the current screen. Screens are pushed as they start and popped as
     * they finish, and print() exits once it is empty.
     */
    final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * The counts of toasts and server lines already printed, so that each print shows only new
     * ones.
     */
    int toasts, serverLines;

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        screens.push(Robolectric.setupActivity(Login.class));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop starts with an empty line, so the first pass only settles and prints the Login
        // screen. It ends on "quit" or at the end of input.
        for (String line = ""; line != null && !line.equals("quit"); line = in.readLine()) {
            if (!line.isEmpty()) {
                System.out.println("> " + line);
                try {
                    // Splitting into at most three parts keeps the spaces inside the text of type
                    // and the extras of open.
                    act(line.split(" ", 3));
                } catch (RuntimeException e) {
                    System.out.println("cannot do that: " + e);
                }
            }
            settle();
            print();
        }
    }

    private void act(String[] cmd) throws Exception {
        Activity a = screens.peek();
        // cmd[1] is looked up as an id resource name of the top screen. v is null when the command
        // has no second word.
        View v = cmd.length > 1 ? a.findViewById(a.getResources().getIdentifier(cmd[1], "id", a.getPackageName())) : null;
        switch (cmd[0]) {
            case "type": ((TextView) v).setText(cmd.length > 2 ? cmd[2] : ""); break;
            case "tap": v.performClick(); break;
            // The row number is passed as both position and id, and the row view comes from the
            // adapter.
            case "row": AdapterView<?> list = (AdapterView<?>) v; int n = Integer.parseInt(cmd[2]);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n); break;
            case "pick": ((Spinner) v).setSelection(Integer.parseInt(cmd[2])); break;
            // The menu item is looked up by name in the same id resources and run through the
            // drawer's NavigationView menu.
            case "menu": ((NavigationView) a.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(a.getResources().getIdentifier(cmd[1], "id", a.getPackageName()), 0); break;
            // button1 is the positive button and button2 the negative one of the most recent
            // dialog.
            case "button": ShadowDialog.getLatestDialog().findViewById(cmd[1].equals("ok") ? android.R.id.button1 : android.R.id.button2).performClick(); break;
            case "back": a.onBackPressed(); break;
            // The messaging service is created with the message as an extra and given a single
            // start command.
            case "push": Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("message", cmd[1])).create().startCommand(0, 1); break;
            case "open": Intent extras = new Intent();
                // Only words containing '=' become extras. The key is taken before the first '='
                // and the value after it, so values may contain '='.
                for (String pair : (cmd.length > 2 ? cmd[2] : "").split(" ")) {
                    if (pair.contains("=")) extras.putExtra(pair.split("=")[0], pair.split("=", 2)[1]);
                }
                // The class name is prefixed with com.Zaltenia., so screens in subpackages are
                // named like Flight.Flight_MainActivity.
                screens.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName("com.Zaltenia." + cmd[1]), extras).setup().get()); break;
            default: System.out.println("unknown command");
        }
    }

    /** Lets the app's threads and the server answer, then follows the screens it opens or closes. */
    private void settle() throws Exception {
        // settle works on the screen that was on top when it was called, even after pushes made by
        // recursive calls.
        Activity top = screens.peek();
        // Sixty rounds of 25 ms looper time plus 25 ms sleep give about 1.5 s of clock and wall
        // time for replies to arrive.
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            View drawer = top.findViewById(R.id.drawer_layout);
            if (drawer != null) {
                drawer.computeScroll(); // moves the drawer as a frame would, which Robolectric does not draw
            }
            Thread.sleep(25);
        }
        // The started intent is read before the screen may be popped, so one that both starts a
        // screen and finishes is still followed.
        Intent next = shadowOf(top).getNextStartedActivity();
        if (top.isFinishing()) {
            screens.pop();
            // A result is delivered only if the finishing screen set a result intent. settle runs
            // again so the screen below can react to it.
            if (!screens.isEmpty() && shadowOf(top).getResultIntent() != null) {
                shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                settle();
            }
        }
        // An intent with a component is an in-app screen and is built with the same intent so its
        // extras arrive. An intent without one is only printed.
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
            // An empty stack means the last screen finished, so the whole run ends here.
            System.exit(0);
        }
        Activity a = screens.peek();
        System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        print(a.getWindow().getDecorView(), "  ");
        Dialog d = ShadowDialog.getLatestDialog();
        // Only support AlertDialogs are printed, so progress spinners and other dialogs are left
        // out.
        if (d != null && d.isShowing() && d instanceof android.support.v7.app.AlertDialog) {
            System.out.println("  [dialog]");
            print(d.getWindow().getDecorView(), "    ");
        }
        java.util.List<android.widget.Toast> shown = shadowOf(a.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast text is read from the shadow's "text" field by reflection.
            System.out.println("  [toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        for (; serverLines < TestSupport.serverOutput.size(); serverLines++) {
            // Only SMS lines are echoed; other server output is counted and skipped.
            if (TestSupport.serverOutput.get(serverLines).startsWith("SMS")) {
                System.out.println("  [" + TestSupport.serverOutput.get(serverLines) + "]");
            }
        }
    }

    private void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // list rows whose id the app sets to their position show no id
        String id = v.getId() > 0xFFFF ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
        // A TextView is printed when it has a resource id name or some text, and EditTexts are
        // marked as fields.
        if (v instanceof TextView && (id.length() > 0 || ((TextView) v).getText().length() > 0)) {
            System.out.println(indent + id + ((TextView) v).getText() + (v instanceof android.widget.EditText ? "  (field)" : ""));
        } else if (v.getContentDescription() != null) {
            System.out.println(indent + id + "[" + v.getContentDescription() + "]");
        } else if (v instanceof Spinner) {
            System.out.println(indent + id + ((Spinner) v).getSelectedItem());
        }
        // A Spinner's children are not walked, since its selected item is already printed above.
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
