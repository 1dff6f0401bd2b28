/*
 * Wraps findViewById with an unchecked cast to the caller's view type. A wrong type fails with
 * ClassCastException where the result is assigned.
 */
package be.ralvorio.ilisa.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(final Activity activity, final int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(final Fragment fragment, final int id) {
        // getView() is null before the fragment's view is created or after it is destroyed, and
        // then this throws NullPointerException.
        return (T) fragment.getView().findViewById(id);
    }

}
