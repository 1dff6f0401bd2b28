package de.talnolor.webview;

/**
 * Runs a script in the web screen's page on the UI thread.
 */
class ScriptRunnable implements Runnable {
    final WebScreen webScreen;
    final String code;

    ScriptRunnable(WebScreen webScreen, String code) {
        this.webScreen = webScreen;
        this.code = code;
    }

    @Override
    public void run() {
        webScreen.webView.evaluateJavascript(code, null);
    }
}
