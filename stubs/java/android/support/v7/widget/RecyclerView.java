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
    private a adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        grid.setColumnCount(layoutManager.columns);
        rebuild();
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        grid.removeAllViews();
        for (int position = 0; adapter != null && position < adapter.a(); position++) {
            w holder = adapter.b(grid, adapter.b(position));
            holder.position = position;
            adapter.a(holder, position);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(holder.itemView, params);
        }
    }

    /** The adapter: a() count, a(VH, int) bind, b(ViewGroup, int) make a holder of a view type. */
    public abstract static class a<VH extends w> {
        RecyclerView recyclerView;

        public abstract int a();

        public abstract void a(VH holder, int position);

        public abstract VH b(ViewGroup parent, int viewType);

        /** The view type of the item at the position. */
        public int b(int position) {
            return 0;
        }

        /** The item at the position was removed. */
        public final void c(int position) {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    /** The view holder: its item view and e(), its adapter position. */
    public static class w {
        public final View itemView;
        int position;

        public w(View itemView) {
            this.itemView = itemView;
        }

        public final int e() {
            return position;
        }
    }
}
