/*
 * Places an activity's content inside the navigation drawer layout. Both setContentView variants
 * end in wrapInNavDrawer, which installs the drawer layout as the activity content and puts the
 * given view into its content frame.
 */
package de.talnolor.navdrawer;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.haconbaselib.R;

public class NavDrawerHelper {

    public static void setContentView(Activity activity, int layoutResID) {
        LayoutInflater inflater = activity.getLayoutInflater();
        setContentView(activity, inflater.inflate(layoutResID, null));
    }

    public static void setContentView(Activity activity, View view) {
        wrapInNavDrawer(activity, view);
    }

    private static void wrapInNavDrawer(Activity activity, View view) {
        LayoutInflater inflater = activity.getLayoutInflater();

        View mainView = inflater.inflate(R.layout.haf_nav_drawer, null);
        activity.setContentView(mainView);

        if (activity instanceof AppCompatActivity) {
            // Only AppCompat activities get the layout's toolbar set as their action bar.
            Toolbar toolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }

        ViewGroup content = (ViewGroup) mainView.findViewById(R.id.content_frame);
        // Clears whatever the frame held, so the given view is its only child.
        content.removeAllViews();

        content.addView(view);
        mainView.invalidate();
    }

    public static boolean handleHomeOption(Activity activity, MenuItem item) {
        // Treats the up/home item as back; any other item returns false so the caller handles it.
        if (android.R.id.home == item.getItemId()) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

}
