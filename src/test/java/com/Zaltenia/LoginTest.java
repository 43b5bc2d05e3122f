package com.Zaltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void launcherShowsLoginScreen() {
        Login login = Robolectric.setupActivity(Login.class);
        System.out.println("ANDROID_ID=" + Settings.Secure.getString(login.getContentResolver(), Settings.Secure.ANDROID_ID));
        assertNotNull(login.findViewById(R.id.userid));
        assertNotNull(login.findViewById(R.id.password));
        assertEquals("Login", ((TextView) login.findViewById(R.id.loginbtn)).getText().toString());
    }

    @Test
    public void goodLoginOpensHomeWithSession() throws Exception {
        HomeActivity home = TestSupport.loginAs("m1001", "pass1001");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedlogin", 0);
        assertEquals("MC1001", prefs.getString("mcode", null));
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.name_profile)).getText().toString());
    }
}
