// Stand-in for the support library's RecyclerView: a vertical LinearLayout that creates and binds one view per item, in rows of the layout manager's span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private LinearLayoutManager layoutManager;
    private Adapter<?> adapter;
    private boolean rebuildPending;

    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            rebuildPending = false;
            rebuild();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the library accepts null to detach the adapter.
        adapter.recyclerView = this;
        scheduleRebuild();
    }

    void scheduleRebuild() {
        if (!rebuildPending) {
            rebuildPending = true;
            post(rebuild);
        }
    }

    private void rebuild() {
        removeAllViews();
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every item gets a fresh holder on every rebuild, while the library recycles holders
            // and binds only the items on screen.
            View view = adapter.createAndBind(this, position);
            if (span == 1) {
                addView(view);
                continue;
            }
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(span);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = view.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) view.getLayoutParams()
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.width = 0;
            params.weight = 1;
            row.addView(view, params);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.scheduleRebuild();
            }
        }

        /**
         * Each notify call rebuilds the whole list on a posted run and ignores the positions,
         * while the library updates and animates only the named items.
         */
        public final void notifyItemInserted(int position) {
            if (recyclerView != null) {
                recyclerView.scheduleRebuild();
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.scheduleRebuild();
            }
        }

        View createAndBind(ViewGroup parent, int position) {
            // The view type is always 0 because getItemViewType is never asked, unlike the
            // library.
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
