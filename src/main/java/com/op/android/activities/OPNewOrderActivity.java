/*
 * Starts the payment flow by reading PAY_DATA, CREDENTIALS and CARDS from the launching intent and
 * applying the styling extras. If exactly one card is visible, it opens that card's payment form
 * directly; otherwise it lists the cards for the user to pick. showCardScreen chooses the credit
 * card or direct debit form by payment type and starts it for a result. onActivityResult passes
 * final outcomes back to the caller and finishes, or keeps this activity open after a refusal.
 * applyIntentStyle must run before the adapter is built, because it sets the colors and text style
 * the adapter receives.
 */
package com.op.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.op.android.model.CardBrand;
import com.op.android.model.CardItem;
import com.op.android.model.CardPrototype;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.model.PaymentType;
import com.op.android.response.PaymentResult2;
import com.op.android.response.PaymentResult;
import com.op.android.util.GatewayConstants;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;
import com.op.android.util.TextStyle;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OPNewOrderActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = OPNewOrderActivity.class.getName();

    private Context context;
    /**
     * This code is passed when starting the form, but onActivityResult does not compare it, so
     * every child result takes the same path.
     */
    private final int requestCode = 65143735;
    private ListView listView;
    private ImageView logoView;
    private PayData payData;
    private Credentials credentials;
    private List<CardItem> cards;
    /**
     * Holds every launch extra plus the style keys; it is built in applyIntentStyle and merged
     * into each form intent so the forms get the same styling.
     */
    private Intent resultIntent;
    private RelativeLayout rootLayout;
	private int oddColor;
	private int evenColor;
	private int selectorColor;
	private TextStyle textStyle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PaymentUtils.getResourceId(this, ResourceType.LAYOUT, "layout_payment_list"));
        rootLayout = ((RelativeLayout) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "root")));
        logoView = (ImageView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "logo"));

        context = this;
        Intent intent = getIntent();

        payData = intent.getParcelableExtra("PAY_DATA");
        credentials = intent.getParcelableExtra("CREDENTIALS");
        cards = intent.getParcelableArrayListExtra("CARDS");

        // Empty credential fields are only logged; the screen carries on regardless.
        if (credentials.getPassphrase().equals("") || credentials.getPassword().equals("") || credentials.getPspId().equals("") || credentials.getUserId().equals(""))
            Log.e(TAG, "one of credentials field are empty");

        applyIntentStyle(intent);

        // Without a CARDS extra, the default list from OPActivity.getDefaultCards is used.
        if (cards == null) {
            cards = OPActivity.getDefaultCards();
        }

        // Only visible cards count here: with three cards of which one is visible, that card's
        // form opens at once and no list is built.
        if (filterEnabledCards(cards).size() == 1) {
            CardItem card = filterEnabledCards(cards).get(0);
            showCardScreen(card.getType(), card.getBrand());
        } else {
            listView = (ListView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "list_view"));
            // The adapter gets the unfiltered list and drops hidden cards itself; the colors and
            // text style come from applyIntentStyle, or stay 0 and null.
            PaymentCardAdapter adapter = new PaymentCardAdapter(this, android.R.layout.simple_list_item_1, cards, oddColor, evenColor, selectorColor, textStyle);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    private List<CardItem> filterEnabledCards(final List<CardItem> cards) {
        List<CardItem> resultCards = new ArrayList<CardItem>();
        for (CardItem card : cards) {
            if (card.isVisible())
                resultCards.add(card);
        }

        return resultCards;
    }

    protected void showCardScreen(final PaymentType paymentType, final CardBrand brand) {
        // A fresh CardPrototype carrying only the brand replaces a missing card or one with a
        // blank alias; a card with a non-blank alias is kept unchanged, including its brand.
        if ((payData.getCard() == null || (isBlank(payData.getCard().getAlias())))) {
            CardPrototype card = new CardPrototype();
            card.setBrand(brand);
            payData.setCard(card);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_DATA", payData);
        bundle.putParcelable("CREDENTIALS", credentials);

        // An unsupported payment type makes createPaymentIntent throw; the exception is only
        // logged and no form opens.
        try {
            Intent intent = createPaymentIntent(paymentType, brand);
            intent.putExtras(bundle);
            // resultIntent's extras are merged after the bundle, so for a key present in both,
            // such as PAY_DATA, the form receives the resultIntent value.
            intent.putExtras(this.resultIntent);

            startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            Log.e(TAG, "showCreditCardScreen unknown card type. paymentType=" + paymentType + ", brand=" + brand);
        }
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    private Intent createPaymentIntent(final PaymentType paymentType, final CardBrand brand)
            throws PaymentException {

        final Intent intent;

        // CreditCard maps to OPCreditCardActivity and the three debit types map to
        // OPDirectDebitActivity; any other type throws PaymentException.
        switch (paymentType) {
            case CreditCard:
                intent = new Intent(this, OPCreditCardActivity.class);
                break;
            case DebitCardAT:
            case DebitCardDE:
            case DebitCardNL:
                intent = new Intent(this, OPDirectDebitActivity.class);
                break;
            default:
                throw new PaymentException();
        }

        PaymentUtils.putParcelableExtra(intent, GatewayConstants.paySelTypeKey, paymentType);
        PaymentUtils.putParcelableExtra(intent, GatewayConstants.paySelBrandKey, brand);
        // Forwards the launch intent's key_charset, which is null when the caller set none.
        putCharset(intent, getCharset());

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel with only one visible card, no list was ever shown, so this activity finishes
        // too and the caller gets RESULT_CANCELED because no result was set. With several visible
        // cards, the list stays open for another choice.
        if (resultCode == RESULT_CANCELED) {
            if (filterEnabledCards(cards).size() == 1) {
                finish();
            }
        } else if (resultCode == RESULT_OK) {
            PaymentResult2 result = data.getExtras().getParcelable("RESPONSE");
            if (result != null) {
                // On success, the child's data is passed to the caller unchanged.
                if (result.getStatus() == PaymentResult.OK) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    switch (result.getErrorCode()) {
                        // A 3-D Secure cancel and an uncertain authorization also end the flow
                        // with RESULT_OK, leaving the caller to read the error from RESPONSE.
                        case WEB3D_CANCEL:
                        case AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN:
                            setResult(RESULT_OK, data);
                            finish();
                            break;
                        // A refusal shows the error's description and keeps this activity open.
                        case AUTHORIZATION_REFUSED:
                            PaymentUtils.showAlert(result.getErrorCode().getDescription(context), context);
                            break;
                        // Any other error code is only logged, and this activity stays open.
                        default:
                            Log.e(TAG, "unknown ErrorAction=" + result.getErrorCode());
                            break;
                    }
                }
            } else {
                Log.e(TAG, "onActivityResult response is nulled");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PaymentItemView paymentItemView = (PaymentItemView) view;
        final CardItem card = paymentItemView.getCard();

        showCardScreen(card.getType(), card.getBrand());
    }

    @SuppressWarnings("deprecation")
    private void applyIntentStyle(Intent intent) {
        // resultIntent is created before the early return, so showCardScreen always has a non-null
        // intent to merge.
        resultIntent = new Intent();
        resultIntent.putExtras(intent);

        // With no extras, the colors stay 0, textStyle stays null, and the logo keeps its layout
        // position and visibility.
        if (intent.getExtras() == null)
            return;

        Uri imageUri = null;
        InputStream inputStream = null;

        // A non-empty background_bitmap takes precedence over background_color; a color of 0
        // counts as unset, so that value cannot be requested.
        if (!TextUtils.isEmpty(intent.getStringExtra("background_bitmap"))) {
            imageUri = Uri.parse(intent.getStringExtra("background_bitmap"));
            InputStream backgroundStream = null;
            try {
                // If the open fails, the stream stays null, no bitmap is decoded, and the
                // background is left unchanged.
                backgroundStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(backgroundStream);
            PaymentUtils.closeStream(backgroundStream);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                rootLayout.setBackgroundDrawable(drawable);
                resultIntent.putExtra("background_bitmap", imageUri.toString());
            }
        } else if (intent.getIntExtra("background_color", 0) != 0) {
            rootLayout.setBackgroundColor(intent.getIntExtra("background_color", 0));
            resultIntent.putExtra("background_color", intent.getIntExtra("background_color", 0));
        }

        selectorColor = intent.getIntExtra("selector_color", 0);

        oddColor = intent.getIntExtra("paysel_odd_color", 0);
        evenColor = intent.getIntExtra("paysel_even_color", 0);

        // This is null when the caller passed no table_cell_text_style, and that null is passed on
        // to the adapter.
        textStyle = (TextStyle) intent.getExtras().get("table_cell_text_style");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();

        // CENTER centers the logo horizontally and LEFT aligns it left; RIGHT, a missing value (0)
        // or any other value aligns it right.
        switch (intent.getIntExtra("label_gravity", 0)) {
            case Gravity.CENTER:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Gravity.LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case Gravity.RIGHT:
            default:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

        logoView.setLayoutParams(params);

        // Handled the same way as the background image: the logo changes and its URI is kept only
        // when a bitmap decodes.
        if (!TextUtils.isEmpty(intent.getStringExtra("label_bitmap"))) {
            imageUri = Uri.parse(intent.getStringExtra("label_bitmap"));
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            PaymentUtils.closeStream(inputStream);
            if (bitmap != null) {
                logoView.setImageBitmap(bitmap);
                resultIntent.putExtra("label_bitmap", imageUri.toString());
            }
        }


        // The logo is shown unless the caller explicitly passes false for is_show_label.
        if (intent.getBooleanExtra("is_show_label", true)) {
            logoView.setVisibility(ImageView.VISIBLE);
        } else {
            logoView.setVisibility(ImageView.GONE);
        }

    }

    private String getCharset() {
        return getIntent().getStringExtra("key_charset");
    }

    private void putCharset(Intent intent, String name) {
        if (intent != null) {
            intent.putExtra("key_charset", name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The startup message is removed after it is shown, so returning to this activity later
        // does not show it again.
        if (PaymentUtils.getStringExtra(getIntent(), "STARTUP_MSG") != null) {
            PaymentUtils.showAlert(PaymentUtils.getStringExtra(getIntent(), "STARTUP_MSG"), this);
            getIntent().removeExtra("STARTUP_MSG");
        }
    }

}
