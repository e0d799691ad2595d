// Stand-in for the support library's LinearLayoutManager: tells the RecyclerView stand-in to show one item a row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    /**
     * Orientation and reverseLayout are ignored, so items always stack vertically.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
