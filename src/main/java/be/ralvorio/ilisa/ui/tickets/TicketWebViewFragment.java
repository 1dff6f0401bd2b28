/*
 * Web page screen. newInstance puts the URL into the fragment's arguments, and onCreateView reads
 * it back and loads it. The progress view is hidden when the web view reports that a page has
 * finished.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.ralvorio.ilisa.R;

/**
 * Shows a page (sales or ticket conditions, travel info, privacy policy) in a WebView, with a
 * progress bar until it has loaded.
 */
public class TicketWebViewFragment extends TicketBaseFragment {
    private static final String KEY_URL = "be.ralvorio.ilisa.webview.url";

    /**
     * The URL is kept in the arguments rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(String url) {
        Fragment fragment = new TicketWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getTitleResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_payment, container, false);
        final View progress = view.findViewById(R.id.progress_webviewLoader);
        WebView webView = (WebView) view.findViewById(R.id.webView_payment);
        // The client only hides the progress view; all other navigation callbacks keep
        // WebViewClient's defaults.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress view is hidden at the first finished page and not shown again for
                // later loads in the same view.
                progress.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getArguments().getString(KEY_URL));
        return view;
    }
}
