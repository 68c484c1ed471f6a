// Stand-in for the support library's RecyclerView: a scrolling list or grid of its adapter's views,
// made and bound all at once, in as many columns as its layout manager gives.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final GridLayout grid;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        grid.setColumnCount(layoutManager.columns);
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        grid.removeAllViews();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(holder.itemView, params);
        }
    }

    /** The adapter: the item count, and a holder made for a view type and bound to a position. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /** The view type of the item at the position. */
        public int getItemViewType(int position) {
            return 0;
        }

        /** The item at the position was removed. */
        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) {
                // Every view is made and bound anew, with no animation, unlike the library, which
                // drops only the removed one.
                recyclerView.rebuild();
            }
        }
    }

    /** The view holder: its item view and its adapter position. */
    public static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
