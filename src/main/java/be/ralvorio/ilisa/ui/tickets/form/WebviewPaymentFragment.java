/*
 * Runs a payment page in a WebView and moves the ticket flow on by its outcome. onCreateView wraps
 * the server's form HTML in a page that submits it to the action URL on load, then routes each
 * navigation: URLs starting with ypto end the payment, other web links load in place and any other
 * scheme goes to an external app. Acceptance saves the ticket as JSON in shared preferences and
 * opens TicketSoldFragment, deferred to onResume while paused; failures drop that saved ticket and
 * return to TicketPaymentMethodeFragment. Bancontact results come through the activity listener
 * registered in onAttach.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.ui.tickets.TicketSoldFragment;
import be.ralvorio.ilisa.util.FragmentUtil;

public class WebviewPaymentFragment extends TicketBaseFragment implements TicketsActivity.OnBancontactPaymentEnded
{
    WebView webView;
    Ticket ticket;
    String typeOfPayment;

    private static final int BANCONTACT = 5;
    private static final int PAYPAL = 4;
    private static final int BELFIUS = 6;
    private static final int KBC = 8;

    private static final String BELFIUS_PACKAGE = "be.belfius.directmobile.android";
    private static final String KBC_PACKAGE = "com.kbc.mobile.android.phone.kbc";
    private static final String BANCONTACT_PACKAGE = "mobi.inthepocket.bcmc.bancontact";

    private static final String KEY_PAYMENT_TYPE = "be.ralvorio.payment.type";
    private static final String KEY_HTML_BODY = "be.ralvorio.payment.htmlbody";
    private static final String KEY_ACTION_URL = "be.ralvorio.payment.actionurl";

    private String htmlBody;
    private String actionUrl;

    /**
     * Ogone token and PAYID, each taken from the first secure.ogone.com/ncol page whose URL
     * carries it and kept afterwards.
     */
    String txToken = null;
    String payId = null;
    /**
     * Together these defer the switch to TicketSoldFragment while the fragment is paused: the
     * WebView callback sets the flag, and onResume performs the switch once and clears it.
     */
    boolean shouldSwitchToTicketSoldFragment = false;
    boolean isForeground = false;

    /**
     * Hook up to bancontact callback
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        // Registered before super.onAttach; hosts other than TicketsActivity are not hooked up.
        if (activity instanceof TicketsActivity)
            ((TicketsActivity) activity).setListener(this);

        super.onAttach(activity);
    }

    /**
     * Remove hook from bancontact callback
     */
    @Override
    public void onDetach()
    {

        if (getActivity() instanceof TicketsActivity)
            ((TicketsActivity) getActivity()).setListener(null);


        super.onDetach();
    }


    @Override
    protected int getTitleResource()
    {

        return 0;
    }

    /**
     * Packs the payment type, form HTML and form action URL into the arguments; onCreateView reads
     * all three and needs the HTML body to be non-null.
     */
    public static Fragment newInstance(String typeOfPayment, String bodyHtml, String actionUrl)
    {

        Fragment frag = new WebviewPaymentFragment();
        Bundle b = new Bundle();
        b.putString(KEY_PAYMENT_TYPE, typeOfPayment);
        b.putString(KEY_HTML_BODY, bodyHtml);
        b.putString(KEY_ACTION_URL, actionUrl);

        frag.setArguments(b);

        return frag;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_webview_payment, container, false);

        // The activity's shared ticket; the success path saves its JSON and hands it to
        // TicketSoldFragment.
        ticket = getTicketActivity().getTicket();
        final ProgressBar progressBar = (ProgressBar) mainView.findViewById(R.id.progress_webviewLoader);


        Bundle arguments = getArguments();
        htmlBody = arguments.getString(KEY_HTML_BODY);
        actionUrl = arguments.getString(KEY_ACTION_URL);
        typeOfPayment = arguments.getString(KEY_PAYMENT_TYPE);

        webView = (WebView) mainView.findViewById(R.id.webView_payment);
        // Kept hidden behind the progress bar until onPageFinished first fires.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Scale 1 is the smallest value; with overview mode and a wide viewport the page opens
        // zoomed out to its full width.
        webView.setInitialScale(1);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setScrollbarFadingEnabled(false);

        // Gives the server's empty form tag the id ogoneForm and the action URL; the body must
        // contain exactly this tag, or the script below finds no form to submit.
        htmlBody = htmlBody.replaceFirst("<form id='' name='' method='post' action=''>", "<form id='ogoneForm' name='' method='post' action='" + actionUrl + "'>");

        // The page submits the payment form as soon as it is loaded
        String webViewData = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "\n" +
                "<script>\n" +
                "window.onload=(function()\n" +
                "{\n" +
                " var frm_element = document.getElementById ('ogoneForm');\n" +
                " frm_element.submit();\n" +
                "}\n" +
                ")\n" +
                "</script>\n" +
                "\n" +
                "<body>" + htmlBody + "</body>\n" +
                "</html>";

        webView.loadData(webViewData, "text/html; charset=utf-8", "UTF-8");

        webView.setWebViewClient(new WebViewClient()
        {
            // Returning true stops the WebView from loading the URL itself; only the plain http
            // and https branch returns false. Branches that need the activity check getActivity()
            // first, since the callback can run after the fragment is detached.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                if (url.startsWith("ypto") || url.startsWith("http://ypto"))
                {


                    if (getActivity() != null && !url.contains("ypto://decline") && !url.contains("ypto://cancel")
                            && !url.contains("ypto://exception"))
                    {

                        // commit writes synchronously, so the paid ticket is stored before the
                        // screen changes.
                        PreferenceManager.getDefaultSharedPreferences(getActivity())
                                .edit()
                                .putString("pref_saved_ticket", ticket.toJson())
                                .commit();

                        ticket.getOrderId();

                        // Switch now, or on resume when the fragment is in the background
                        if (isForeground)
                        {
                            shouldSwitchToTicketSoldFragment = false;

                            Fragment frag = TicketSoldFragment.getInstance(ticket, typeOfPayment);
                            FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);
                        } else
                        {
                            shouldSwitchToTicketSoldFragment = true;
                        }

                    } else if (getActivity() != null)
                    {
                        // Declined, cancelled or failed payment: back to the payment methods
                        dropSavedTicket();
                        // The three outcomes differ only in their toast text; each replaces this
                        // screen with the payment method choice.
                        if (url.contains("ypto://decline"))
                        {
                            Toast.makeText(view.getContext(), R.string.payment_declined, Toast.LENGTH_SHORT).show();

                            Fragment frag = TicketPaymentMethodeFragment.newInstance();
                            FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);

                        } else if (url.contains("ypto://cancel"))
                        {
                            Toast.makeText(view.getContext(), R.string.payment_cancelled, Toast.LENGTH_SHORT).show();

                            Fragment frag = TicketPaymentMethodeFragment.newInstance();
                            FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);

                        } else if (url.contains("ypto://exception"))
                        {

                            Toast.makeText(view.getContext(), R.string.payment_exception, Toast.LENGTH_SHORT).show();

                            Fragment frag = TicketPaymentMethodeFragment.newInstance();
                            FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);

                        }
                    }
                } else if (url.startsWith("http://www.operator.example"))
                {
                    // Links back to the operator site leave the payment through the activity's
                    // back handling instead of loading.
                    if (getActivity() != null)
                    {
                        getActivity().onBackPressed();
                    }

                } else if (url.startsWith("https://") || url.startsWith("http://"))
                {
                    // Any other http or https link loads in the WebView itself.
                    return false;
                } else
                {
                    // Other schemes go to whichever activity handles them; the URL is never loaded
                    // in the WebView.
                    Intent startNewActivityopen = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try
                    {
                        startActivity(startNewActivityopen);
                    } catch (ActivityNotFoundException e)
                    {
                        // No installed app handles this link: stay on the current page
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

                // Only pages under secure.ogone.com/ncol are inspected for the token and PAYID
                // query parameters.
                if ((url.startsWith("http:") || url.startsWith("https:")) && url.startsWith("https://secure.ogone.com/ncol"))
                {
                    Uri uri = Uri.parse(url);
                    // The isEmpty guards keep the first value found; without them, a later page
                    // lacking the parameter would overwrite it with null.
                    if (TextUtils.isEmpty(txToken))
                    {
                        txToken = uri.getQueryParameter("token");
                    }

                    if (TextUtils.isEmpty(payId))
                    {
                        payId = uri.getQueryParameter("PAYID");
                    }

                    if (txToken != null)
                    {
                        String val = "tx token " + txToken;
                    }

                    if (payId != null)
                    {
                        String val = "payid " + payId;
                    }
                }

                // Runs for every finished page, so the WebView is revealed after the first load,
                // the auto-submitting wrapper page.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }
        });


        return mainView;
    }


    /**
     * A declined, cancelled or failed payment ends the purchase: nothing is left to restore, so the
     * next payment method starts a new sale.
     */
    private void dropSavedTicket()
    {
        // Also resets pref_attempted_auto_restore to false; commit writes both changes
        // synchronously before the next screen opens.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .remove("pref_saved_ticket")
                .putBoolean("pref_attempted_auto_restore", false)
                .commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isForeground = true;


        // Performs a switch that was deferred while paused; the flag is cleared first so the
        // switch happens once.
        if (shouldSwitchToTicketSoldFragment)
        {
            shouldSwitchToTicketSoldFragment = false;

            Fragment frag = TicketSoldFragment.getInstance(ticket, typeOfPayment);
            FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isForeground = false;
    }

    /**
     * Bancontact acceptance opens TicketSoldFragment directly; the token argument is not used.
     */
    @Override
    public void onAccepted(String token)
    {
        Fragment frag = TicketSoldFragment.getInstance(ticket, typeOfPayment);
        FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);

    }

    /**
     * Same outcome as a declined ypto URL: the saved ticket is dropped and the user returns to the
     * payment methods.
     */
    @Override
    public void onDeclined()
    {
        dropSavedTicket();
        Toast.makeText(getActivity(), R.string.payment_declined, Toast.LENGTH_SHORT).show();

        Fragment frag = TicketPaymentMethodeFragment.newInstance();
        FragmentUtil.switchContent(getActivity().getSupportFragmentManager(), frag, false);
    }
}
