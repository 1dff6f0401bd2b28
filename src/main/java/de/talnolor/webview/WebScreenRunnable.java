package de.talnolor.webview;

/**
 * Runs the web screen's action on the UI thread.
 */
class WebScreenRunnable implements Runnable {
    final WebScreen webScreen;

    WebScreenRunnable(WebScreen webScreen) {
        this.webScreen = webScreen;
    }

    @Override
    public void run() {
        webScreen.executeHelper();
    }
}
