// Stand-in for the support library's android.support.v4.app.ActivityCompat, handing on to the framework Context.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
