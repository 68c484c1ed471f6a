// Stand-in for the support library's ContextThemeWrapper.
package android.support.v7.view;

import android.content.Context;

public class d extends android.view.ContextThemeWrapper {

    public d(Context base, int themeResId) {
        super(base, themeResId);
    }
}
