package de.talnolor.app;

import android.support.v4.app.FragmentManager;

import de.talnolor.framework.Screen;
import de.talnolor.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the app's screens in the host activity, one at a time, and keeps the way back: screens
 * lie on named stacks, and the stack of the screen shown last is the current one. The code of a
 * call says what happens to the stack: FORWARD puts the screen above its parent (above the top if
 * the parent is null or not on the stack), BACK goes back to a screen on the stack (forward if it
 * is not there), NEW_ROOT makes the screen the only one of its stack. Calls from other threads are
 * posted to the UI thread.
 */
public class ScreenNavigator {

    public static final int FORWARD = 7;
    public static final int BACK = 9;
    public static final int NEW_ROOT = 12;

    private final MainActivity activity;
    private final int containerId;
    private final Map<String, List<Screen>> stacks = new HashMap<>();
    private String currentStack = "main";

    public ScreenNavigator(MainActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public Screen getCurrentScreen() {
        List<Screen> stack = stacks.get(currentStack);
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Shows the screen on the current stack.
     */
    public void showScreen(Screen screen, Screen parent, int code) {
        showScreen(screen, parent, null, code);
    }

    /**
     * Shows the screen on the given stack (the current one if null), which becomes the current.
     */
    public void showScreen(final Screen screen, final Screen parent, final String stack, final int code) {
        AndroidUtils.runOnUiThread(() -> {
            pushScreen(screen, parent, stack, code);
            if (stack != null) {
                currentStack = stack;
            }
            FragmentManager fragments = activity.getSupportFragmentManager();
            if (!fragments.isDestroyed()) {
                fragments.beginTransaction().replace(containerId, screen).commitAllowingStateLoss();
                activity.onScreenShown(screen);
            }
        });
    }

    /**
     * Puts the screen on the current stack, above its top, without showing it.
     */
    public void pushScreen(Screen screen) {
        pushScreen(screen, null, null, FORWARD);
    }

    /**
     * Puts the screen on the given stack (the current one if null) without showing it.
     */
    public void pushScreen(final Screen screen, final Screen parent, final String stack, final int code) {
        AndroidUtils.runOnUiThread(() -> {
            String name = stack != null ? stack : currentStack;
            List<Screen> screens = stacks.get(name);
            if (screens == null) {
                screens = new ArrayList<>();
                stacks.put(name, screens);
            }
            if (code == NEW_ROOT) {
                screens.clear();
            } else if (code == BACK && screens.contains(screen)) {
                truncateAbove(screens, screen);
                return;
            } else if (parent != null && screens.contains(parent)) {
                truncateAbove(screens, parent);
            }
            screens.remove(screen);
            screens.add(screen);
        });
    }

    private static void truncateAbove(List<Screen> screens, Screen screen) {
        screens.subList(screens.indexOf(screen) + 1, screens.size()).clear();
    }

    /**
     * Empties the stack.
     *
     * @param keepRoot whether the stack's first screen stays on it
     */
    public void clearStack(final String stack, final boolean keepRoot) {
        AndroidUtils.runOnUiThread(() -> {
            List<Screen> screens = stacks.get(stack);
            if (screens != null && !screens.isEmpty()) {
                screens.subList(keepRoot ? 1 : 0, screens.size()).clear();
            }
        });
    }

    /**
     * Leaves the current screen: through its navigation handler if it has one, else to the screen
     * below it on its stack.
     *
     * @return false if there is nothing to go back to
     */
    public boolean back() {
        Screen current = getCurrentScreen();
        if (current != null && current.getNavigationHandler() != null && current.getNavigationHandler().navigateBack()) {
            return true;
        }
        List<Screen> screens = stacks.get(currentStack);
        if (screens == null || screens.size() < 2) {
            return false;
        }
        showScreen(screens.get(screens.size() - 2), null, BACK);
        return true;
    }
}
