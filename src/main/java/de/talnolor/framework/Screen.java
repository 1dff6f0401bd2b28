package de.talnolor.framework;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.app.ActivityListener;
import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.permission.PermissionResultListener;
import de.talnolor.utils.AndroidUtils;
import de.talnolor.utils.ScreenNavigationHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screen of the app: a Fragment that the ScreenNavigator shows in the host activity, or that
 * another screen holds as its child. BaseScreen, BaseFragment, ScreenFragment and TalnolorScreen
 * are this class under the names other files give it.
 */
public abstract class Screen extends Fragment {

    public AppContext appContext;
    private final List<Screen> childScreens = new ArrayList<>();
    private Screen parentScreen;
    private CharSequence title;
    private ScreenNavigationHandler navigationHandler;
    private OnResultScreenListener resultScreenListener;
    private ActionHandler actionHandler;
    private final List<ActionHandler> helpers = new ArrayList<>();
    private final List<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private final List<PermissionResultListener> resultListeners = new CopyOnWriteArrayList<>();

    public Screen() {
    }

    public Screen(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Before the screen is attached, the host's context, so that constructors can use it.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context != null || appContext == null ? context : appContext.getContext();
    }

    /**
     * Runs the task at once on the UI thread, else posts it there.
     */
    public void runOnUiThread(Runnable task) {
        AndroidUtils.runOnUiThread(task);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * @return false if the screen brings its own bar, and the host hides its action bar
     */
    public boolean hasDefaultToolbar() {
        return true;
    }

    /**
     * Shows the view while the live value is true, hides it (GONE) otherwise; a null view is left
     * alone.
     */
    public void bindVisibility(final View view, LiveData<Boolean> visible) {
        if (view != null) {
            visible.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    view.setVisibility(value != null && value ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * @return the screen that shows this one in its own view, if it is a container; otherwise
     *         the navigator, which shows screens above this one and has nothing to refresh
     */
    public ParentContainer getParentContainer() {
        for (Screen screen = parentScreen; screen != null; screen = screen.parentScreen) {
            if (screen instanceof ParentContainer) {
                return (ParentContainer) screen;
            }
        }
        return new ParentContainer() {
            @Override
            public void show(Screen screen) {
                appContext.getNavigator().showScreen(screen, Screen.this, ScreenNavigator.FORWARD);
            }

            @Override
            public void refresh() {
            }
        };
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * Adds a helper that puts its items into the action bar while the screen is shown.
     */
    public void addHelper(ActionHandler helper) {
        helpers.add(helper);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (ActionHandler helper : helpers) {
            helper.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (ActionHandler helper : helpers) {
            if (helper.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return actionHandler != null && actionHandler.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Posts the task to the UI thread, to run after what runs there now.
     */
    public void post(Runnable task) {
        AndroidUtils.postOnUiThread(task);
    }

    public void addActivityListener(ActivityListener listener) {
        activityListeners.add(listener);
    }

    public void removeActivityListener(ActivityListener listener) {
        activityListeners.remove(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestScreenPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    public void addResultListener(PermissionResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(PermissionResultListener listener) {
        resultListeners.remove(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionResultListener listener : resultListeners) {
            listener.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registers a screen this one shows in its own view. A null screen is ignored.
     */
    public void addChildScreen(Screen child) {
        if (child != null) {
            childScreens.add(child);
            child.parentScreen = this;
        }
    }

    public void removeChildScreen(Screen child) {
        if (childScreens.remove(child)) {
            child.parentScreen = null;
        }
    }

    public void setResultScreenListener(OnResultScreenListener listener) {
        this.resultScreenListener = listener;
    }

    /**
     * Hands a screen of results to the nearest of this screen and its parents that has a result
     * screen listener.
     *
     * @return false if none has one
     */
    public boolean showResultScreen(Screen resultScreen) {
        for (Screen screen = this; screen != null; screen = screen.parentScreen) {
            if (screen.resultScreenListener != null) {
                screen.resultScreenListener.onResultScreen(resultScreen);
                return true;
            }
        }
        return false;
    }

    public ScreenNavigationHandler getNavigationHandler() {
        return navigationHandler;
    }

    public void setNavigationHandler(ScreenNavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
    }

    /**
     * Shows what the screen is about again; called each time the screen comes to the front,
     * before onShow.
     */
    public void updateHeader() {
    }

    /**
     * Called each time the screen comes to the front, the host activity included.
     */
    public void onShow() {
    }

    /**
     * Called each time the screen leaves the front.
     */
    public void onHide() {
    }

    /**
     * Called each time the screen starts to be shown, after onShow.
     */
    public void onScreenStart() {
    }

    /**
     * Called each time the screen stops being shown, before onHide.
     */
    public void onScreenStop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader();
        onShow();
        onScreenStart();
    }

    @Override
    public void onPause() {
        onScreenStop();
        onHide();
        super.onPause();
    }

    /**
     * Handles the items of the action bar that the screen shows; a helper also adds its own.
     */
    public interface ActionHandler {

        default void onCreateOptionsMenu(Menu menu) {
        }

        boolean onOptionsItemSelected(MenuItem item);
    }

    /**
     * Shows the screens of results that a screen or its children produce.
     */
    public interface OnResultScreenListener {

        void onResultScreen(Screen resultScreen);
    }
}
