// Stand-in for the support library's LinearLayoutManager: a RecyclerView in one column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    final int columns;

    public LinearLayoutManager(Context context) {
        this(1);
    }

    LinearLayoutManager(int columns) {
        this.columns = columns;
    }
}
