/*
 * Displays a URL in-app campaign full screen in an InAppLayout web view. onCreate takes the
 * campaign from the database by identifier or as a Parcelable object, reading saved state first
 * and then the launching intent, and onSaveInstanceState stores back the same form. getIntent
 * passes only the identifier, while getParcelableIntent passes the whole object. The back key and
 * onClose both finish the activity, with back first stepping through web history.
 */
package com.dorbevex.android.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.KeyEvent;
import android.view.Window;

import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppUrlCampaign;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.view.InAppLayout;
import com.dorbevex.android.webview.CurrentCampaignAdapter;

public class InAppUrlActivity extends FaBaseActivity implements CurrentCampaignAdapter
{
  private static final String CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";
  private static final String CAMPAIGN_OBJECT = "com.dorbevex.internal.CAMPAIGN_OBJECT";
  private static final Ln logger = new Ln(InAppUrlActivity.class);

  private InAppLayout screenView;
  private String mCampaignId = null;
  private InAppUrlCampaign mInAppUrlCampaign;

  public static Intent getIntent(final Context context, final InAppUrlCampaign campaign)
  {
    // The target component comes from the campaign rather than being fixed to this class.
    final Intent intent = new Intent(campaign.getIntentTargetHandlerForDisplay(context));
    fillIntentExtras(intent, campaign);
    return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
  }

  /**
   * Only the identifier is stored, so the receiving onCreate must find the campaign in the
   * database.
   */
  public static void fillIntentExtras(final Intent intent, final InAppUrlCampaign campaign)
  {
    intent.putExtra(CAMPAIGN_ID, campaign.getIdentifier());
  }

  @VisibleForTesting
  public static Intent getParcelableIntent(final Context context, final InAppUrlCampaign campaign)
  {
    final Intent intent = new Intent(campaign.getIntentTargetHandlerForDisplay(context));
    intent.putExtra(CAMPAIGN_OBJECT, campaign);
    return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Requested before setContentView, as Android requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (hubInitialized)
    {
      if (savedInstanceState != null)
      {
        mCampaignId = savedInstanceState.getString(CAMPAIGN_ID);
      }
      else
      {
        mCampaignId = getIntent().getStringExtra(CAMPAIGN_ID);
      }

      // A non-null identifier selects the database lookup; a null one falls back to the Parcelable
      // object.
      if (mCampaignId != null)
      {
        mIsCreatedFromDatabase = true;
        mInAppUrlCampaign = (InAppUrlCampaign) database.getCampaign(mCampaignId);
      }
      else
      {
        mIsCreatedFromDatabase = false;
        if (savedInstanceState != null)
        {
          mInAppUrlCampaign = savedInstanceState.getParcelable(CAMPAIGN_OBJECT);
        }
        else
        {
          mInAppUrlCampaign = getIntent().getParcelableExtra(CAMPAIGN_OBJECT);
        }
      }

      if (mInAppUrlCampaign != null)
      {

        final Bundle extras = InAppLayout.restoreStateWebView(savedInstanceState);
        // Always full screen, unlike template campaigns, which take the flag from the campaign.
        screenView = new InAppLayout(this, true, mInAppUrlCampaign.getDisplayOption(), mInAppUrlCampaign.getUrl(), this, extras);

        setContentView(screenView);

        logger.d("InAppUrlActivity#onCreate");
        // Logged only on a fresh launch, not when recreated from saved state.
        if (savedInstanceState == null)
        {
          logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppDisplayed", mInAppUrlCampaign.getIdentifier());
        }
      }
    }
  }

  @Override
  public Campaign.CampaignType getCampaignInAppType()
  {
    return Campaign.CampaignType.IN_APP_URL;
  }

  @Override
  public String getCampaignIdentifier()
  {
    return mCampaignId;
  }

  @Override
  public void onClose()
  {
    finish();
  }


  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
    {
      // screenView is null when nothing was loaded, and back then simply finishes.
      if (screenView != null && screenView.getWebView().canGoBack())
      {
        screenView.getWebView().goBack();
      }
      else
      {
        finish();
      }
      // Returning true consumes the key so default back handling does not run as well.
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Save the UI state changes to the savedInstanceState.
    // This bundle will be passed to onCreate if the process is
    // killed and restarted.
    if (mIsCreatedFromDatabase)
    {
      // Keeps the same source form onCreate used, so recreation repeats the same branch.
      outState.putString(CAMPAIGN_ID, mCampaignId);
    }
    else
    {
      outState.putParcelable(CAMPAIGN_OBJECT, mInAppUrlCampaign);
    }

    if (screenView != null)
    {
      screenView.saveStateWebView(outState);
    }

    super.onSaveInstanceState(outState);
  }
}
