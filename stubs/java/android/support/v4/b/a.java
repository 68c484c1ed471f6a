// Stand-in for the support library's permission helpers (ContextCompat / ActivityCompat).
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class a {

    /** Whether the permission is granted: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Whether the system says a rationale should be shown before asking again. */
    public static boolean a(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
