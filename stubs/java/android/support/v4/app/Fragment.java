// Stand-in for the support library's Fragment: an android.app.Fragment, whose members the app calls under the same names.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
