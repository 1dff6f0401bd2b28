package de.talnolor.app.permission;

/**
 * Hears the user's answers to the permission requests of a screen.
 */
public interface PermissionResultListener {

    default void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
