// Stand-in for the support library's AppCompatActivity: an activity whose Toolbar is its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        // This is null before setSupportActionBar, unlike the library, which gives the theme's
        // bar.
        return supportActionBar;
    }
}
