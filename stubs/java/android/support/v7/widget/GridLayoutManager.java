// Stand-in for the support library's GridLayoutManager: tells the RecyclerView stand-in how many items go in a row.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    /**
     * Only spanCount is used; orientation and reverseLayout are dropped.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }
}
