// Stand-in for the support library's Toolbar: the framework's Toolbar under its obfuscated names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates a menu resource into the toolbar's menu. */
    public void a(int menuRes) {
        inflateMenu(menuRes);
    }

    public void setOnMenuItemClickListener(final c listener) {
        super.setOnMenuItemClickListener(item -> listener.a(item));
    }

    public interface c {
        boolean a(MenuItem item);
    }
}
