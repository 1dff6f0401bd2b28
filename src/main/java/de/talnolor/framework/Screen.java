package de.talnolor.framework;

import android.content.Context;
import android.support.v4.app.Fragment;

import de.talnolor.app.AppContext;
import de.talnolor.utils.AndroidUtils;
import de.talnolor.utils.ScreenNavigationHandler;

import java.util.ArrayList;
import java.util.List;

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

    @Override
    public void onResume() {
        super.onResume();
        updateHeader();
        onShow();
    }

    @Override
    public void onPause() {
        onHide();
        super.onPause();
    }

    /**
     * Shows the screens of results that a screen or its children produce.
     */
    public interface OnResultScreenListener {

        void onResultScreen(Screen resultScreen);
    }
}
