/*
 * Shows a campaign as an AlertDialog hosted by this activity. The campaign arrives either as a
 * database id or as a Parcelable extra; the two static factories build those two kinds of intent.
 * onCreate resolves the campaign, with saved state taking precedence over the intent, and
 * onPostResume shows the dialog if none is shown yet. Classic campaigns get one dialog. Evaluation
 * campaigns move between three screens tracked in mDialogViewState, which onSaveInstanceState
 * stores so a recreated activity reopens the same screen. finish always dismisses the current
 * dialog first.
 */
package com.dorbevex.android.internal.activities;

import android.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlenor.internal.FaInternalComponent;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.ClassicCampaign;
import com.dorbevex.android.internal.object.campaigns.EvaluationCampaign;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.view.NativeInAppView;

import java.lang.reflect.Field;

/**
 * Activity used to show popup AlertDialog to Users.
 */
public class DialogActivity extends FaBaseActivity implements FaInternalComponent {

    /**
     * Intent for a campaign stored in the database; only the id travels, and onCreate loads the
     * campaign from the database.
     */
    public static Intent getIntent(Context context, long campaignDBId) {
        logger.d("Dialog Activity #getIntent   " + campaignDBId);
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_CAMPAIGN_DATABASE_ID, campaignDBId);
        return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
    }

    /**
     * Intent carrying the whole campaign as a Parcelable; with no database id, onCreate reads this
     * extra instead.
     */
    public static Intent getParcelableIntent(Context context, Campaign campaign) {
        logger.d("Dialog Activity #getIntent   " + campaign.getIdentifier());
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("com.dorbevex.internal.CAMPAIGN_OBJECT", campaign);
        return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
    }

    /**
     * Null until the first display; each display method replaces it with the newly shown dialog.
     */
    public AlertDialog dialog;

    /**
     * Sentinel for "no database id"; it is the default when reading the id, so its presence
     * selects the Parcelable path.
     */
    private static final int NO_IDENTIFIER_CAMPAIGN = -1;
    private static final String EXTRA_CAMPAIGN_DATABASE_ID = "EXTRA_CAMPAIGN_DATABASE_ID";
    private static final Ln logger = new Ln(DialogActivity.class);
    private static final String EXTRA_DIALOG_VIEW_STATE = "EXTRA_DIALOG_VIEW_STATE";

    private Campaign campaign;
    private long campaignDatabaseId;

    /**
     * True after recreation from saved state; it stops the "displayed" event from being logged a
     * second time for the same campaign.
     */
    private boolean createdFromSaveInstanceState = false;

    /**
     * Only evaluation campaigns use this; classic campaigns ignore it.
     */
    private DialogView mDialogViewState = DialogView.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The theme id is looked up by reflection; if that fails the error is logged and the
            // default theme stays.
            setTheme(getHoloDialogTheme());
        } catch (Exception e) {
            logger.e("cannot set app theme", e);
        }

        // Without hub initialization the database and logManager are not usable, so no campaign is
        // resolved.
        if (!hubInitialized) {
            return;
        }

        if (savedInstanceState != null) {
            createdFromSaveInstanceState = true;
            // A missing key falls back to DEFAULT; valueOf needs the exact enum name written by
            // onSaveInstanceState.
            mDialogViewState = DialogView.valueOf(savedInstanceState.getString(EXTRA_DIALOG_VIEW_STATE, DialogView.DEFAULT.name()));
            this.campaignDatabaseId = savedInstanceState.getLong(EXTRA_CAMPAIGN_DATABASE_ID, NO_IDENTIFIER_CAMPAIGN);
        } else {
            Intent intent = getIntent();
            this.campaignDatabaseId = intent.getLongExtra(EXTRA_CAMPAIGN_DATABASE_ID, NO_IDENTIFIER_CAMPAIGN);
        }

        // A database id wins over a Parcelable campaign; mIsCreatedFromDatabase later tells
        // onSaveInstanceState which of the two to store.
        if (campaignDatabaseId != NO_IDENTIFIER_CAMPAIGN) {
            mIsCreatedFromDatabase = true;
            campaign = database.getCampaign(campaignDatabaseId);
        } else {
            mIsCreatedFromDatabase = false;
            if (savedInstanceState != null) {
                this.campaign = savedInstanceState.getParcelable("com.dorbevex.internal.CAMPAIGN_OBJECT");
            } else {
                Intent intent = getIntent();
                this.campaign = intent.getParcelableExtra("com.dorbevex.internal.CAMPAIGN_OBJECT");
            }
        }

        if (this.campaign != null) {
            logger.d("DialogActivity#onCreate");
        } else {
            logger.e("No campaign for id : " + campaignDatabaseId);
            // Nothing to show, so the activity closes immediately.
            finish();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after every resume; the null check keeps a second dialog from being
        // stacked on the one already shown.
        if (dialog == null) {
            displayCampaignDialog(campaign, mDialogViewState);
        }
    }

    /**
     * Display a dialog box from the supplied data and display it to the user.
     *
     * @param campaign Fully set Campaign object to be displayed to the user
     */
    private void displayCampaignDialog(Campaign campaign, DialogView dialogViewState) {
        logger.d("Dialog Activity #displayCampaignDialog   " + campaign.getCampaignType().name());

        if (campaign instanceof ClassicCampaign) {

            displayClassicCampaignDialog((ClassicCampaign) campaign);

        } else if (campaign instanceof EvaluationCampaign) {

            // Restores the evaluation screen that was showing before recreation, for example
            // POSITIVE after the user pressed the positive button.
            switch (dialogViewState) {
                case DEFAULT:
                    displayEvaluationCampaignDialog((EvaluationCampaign) campaign);
                    break;
                case POSITIVE:
                    displayEvaluationPositiveAnswerDialog((EvaluationCampaign) campaign);
                    break;
                case NEGATIVE:
                    displayEvaluationNegativeAnswerDialog((EvaluationCampaign) campaign);
                    break;
            }

        } else {
            // Other campaign types close the activity and skip the display log.
            logger.e("Not a native campaign, will not be displayed");
            finish();
            return;
        }

        // Logged only on a fresh creation, so recreation does not count as another display.
        if (!createdFromSaveInstanceState)
            logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppDisplayed", campaign.getIdentifier());
    }

    private void displayClassicCampaignDialog(final ClassicCampaign classicCampaign) {

        AlertDialog.Builder builder = getDialogBuilder();

        builder.setTitle(classicCampaign.getTitle());

        NativeInAppView mainView = new NativeInAppView(this, classicCampaign);
        builder.setView(mainView);

        mapBackButtonToDismiss(builder);

        dialog = builder.create();
        dialog.show();

    }

    private void displayEvaluationCampaignDialog(final EvaluationCampaign evaluationCampaign) {

        AlertDialog.Builder builder = getDialogBuilder();
        builder.setTitle(evaluationCampaign.getGlobalTitle());
        builder.setMessage(evaluationCampaign.getGlobalContents());

        builder.setNeutralButton(evaluationCampaign.getGlobalDismiss(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // An AlertDialog button dismisses its dialog on click, so the positive screen replaces the
        // current one rather than stacking on it.
        builder.setPositiveButton(evaluationCampaign.getGlobalPos(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppEvaluationPosPressed", evaluationCampaign.getIdentifier());
                displayEvaluationPositiveAnswerDialog(evaluationCampaign);
            }
        });

        // Same as the positive button, but leads to the negative screen.
        builder.setNegativeButton(evaluationCampaign.getGlobalNeg(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppEvaluationNegPressed", evaluationCampaign.getIdentifier());
                displayEvaluationNegativeAnswerDialog(evaluationCampaign);
            }
        });

        mapBackButtonToDismiss(builder);

        dialog = builder.create();
        dialog.show();
    }

    final void displayEvaluationPositiveAnswerDialog(final EvaluationCampaign evaluationCampaign) {
        AlertDialog.Builder builder = getDialogBuilder();
        builder.setTitle(evaluationCampaign.getPosTitle());
        builder.setMessage(evaluationCampaign.getPosContents());

        builder.setNeutralButton(evaluationCampaign.getPosDismiss(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton(evaluationCampaign.getPosRate(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppEvaluationRatePressed", evaluationCampaign.getIdentifier());
                // Opens the store page, then closes this activity; the store app or browser
                // appears on top.
                startStoreRatePage();
                finish();
            }
        });

        mapBackButtonToDismiss(builder);

        dialog = builder.create();

        dialog.show();

        // Set after showing, so a later onSaveInstanceState stores POSITIVE and recreation reopens
        // this screen instead of the first one.
        mDialogViewState = DialogView.POSITIVE;
    }

    final void displayEvaluationNegativeAnswerDialog(EvaluationCampaign evaluationCampaign) {

        AlertDialog.Builder builder = getDialogBuilder();

        builder.setTitle(evaluationCampaign.getNegTitle());
        builder.setMessage(evaluationCampaign.getNegContents());

        builder.setNeutralButton(evaluationCampaign.getNegDismiss(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        mapBackButtonToDismiss(builder);

        dialog = builder.create();
        dialog.show();

        // Same role as the POSITIVE update: recreation returns to the negative screen.
        mDialogViewState = DialogView.NEGATIVE;
    }

    /**
     * Adds a listener for KEYCODE_BACK. If dispatched, it calls dismiss on the alert dialog and
     * finish also the activity.
     */
    private void mapBackButtonToDismiss(AlertDialog.Builder builder) {
        // Not cancelable, so back and outside touches do not silently close the dialog; the key
        // listener below handles back instead.
        builder.setCancelable(false);

        builder.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismissing alone would leave an empty activity on screen, so the activity is
                // finished too.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void finish() {
        // Dismissing first keeps the dialog from outliving its activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }

        super.finish();
    }

    final void startStoreRatePage() {
        String packageName = getPackageName();
        try {
            // The market: scheme opens the store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the web URL is used instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private AlertDialog.Builder getDialogBuilder() {
        return new AlertDialog.Builder(this);
    }

    @SuppressWarnings("ConstantConditions")
    private int getHoloDialogTheme() throws IllegalAccessException, NoSuchFieldException {
        // Reads the static int constant Theme_Holo_Light_Panel from android.R.style; get(null)
        // works because the field is static.
        Field declaredField = R.style.class.getDeclaredField("Theme_Holo_Light_Panel");
        return (Integer) declaredField.get(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores exactly what onCreate needs to resolve the campaign again: the id when it came
        // from the database, otherwise the whole Parcelable.
        if (mIsCreatedFromDatabase) {
            outState.putLong(EXTRA_CAMPAIGN_DATABASE_ID, this.campaignDatabaseId);
        } else {
            outState.putParcelable("com.dorbevex.internal.CAMPAIGN_OBJECT", this.campaign);
        }

        outState.putString(EXTRA_DIALOG_VIEW_STATE, mDialogViewState.name());
        super.onSaveInstanceState(outState);
    }
}
