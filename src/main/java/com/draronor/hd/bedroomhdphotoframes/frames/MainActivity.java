package com.draronor.hd.bedroomhdphotoframes.frames;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: the start screen above the list of more apps.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation. After a recreate the fragment manager restores both fragments,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("type", "more");
            args.putInt("column-count", 2);
            AppListFragment appList = new AppListFragment();
            appList.setArguments(args);
            getFragmentManager().beginTransaction()
                    .add(R.id.start_container, new StartFragment())
                    .add(R.id.applist_container, appList)
                    .commit();
        }
    }

    /**
     * The camera chooser is started from this activity, so its result lands here and is handed on
     * to the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments get every result, so each must check requestCode itself.
        for (int id : new int[]{R.id.start_container, R.id.applist_container}) {
            Fragment fragment = getFragmentManager().findFragmentById(id);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
