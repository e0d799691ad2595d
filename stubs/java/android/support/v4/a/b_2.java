// Stand-in for the support library's ContextCompat: c(Context, int) hands on to Context.getColor.
package android.support.v4.a;

import android.content.Context;

public class b_2 {
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
