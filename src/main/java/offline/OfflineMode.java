package offline;

import android.support.v7.app.AppCompatActivity;

/** Offline login, opened from SignUp. Its work is not in this code: it shows its title. */
public class OfflineMode extends AppCompatActivity {
}
