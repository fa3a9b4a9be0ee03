// Stand-in for the support library's android.support.v4.app.FragmentActivity, handing on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /**
     * This gives the framework FragmentManager, unlike the support library, which gives its own.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
