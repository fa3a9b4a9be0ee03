// Stand-in for the support library's android.support.v4.app.Fragment, handing on to the framework Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
