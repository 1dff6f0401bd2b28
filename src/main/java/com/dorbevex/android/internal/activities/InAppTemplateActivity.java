/*
 * Displays a template in-app campaign in an InAppLayout web view and dismisses it with an exit
 * animation. The campaign comes either from the database by identifier or as a Parcelable object,
 * read from saved state first and then from the launching intent. onSaveInstanceState writes back
 * the same form, chosen by mIsCreatedFromDatabase, so recreation follows the same path. option,
 * taken from the campaign, drives the auto-close timeout in onResume and the close rule shared by
 * onClose and onBackPressed.
 */
package com.dorbevex.android.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.view.InAppLayout;
import com.dorbevex.android.webview.CurrentCampaignAdapter;

public class InAppTemplateActivity extends FaBaseActivity implements Animation.AnimationListener, CurrentCampaignAdapter
{
  private static final String CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";
  private static final String CAMPAIGN_OBJECT = "com.dorbevex.internal.CAMPAIGN_OBJECT";
  private static final Ln logger = new Ln(InAppTemplateActivity.class);

  InAppLayout screenView;
  DisplayOption option = null;
  private String mCampaignId = null;
  private InAppTemplateCampaign mInAppTemplateCampaign;
  /**
   * Set in onPause and cleared at the end of onResume; the timeout runnable checks it so that a
   * paused campaign is not closed by its timer.
   */
  boolean paused;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // When hubInitialized is false nothing is loaded, so screenView and option stay null.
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

      // With an identifier the campaign is looked up in the database; without one it must have
      // been passed whole as a Parcelable.
      if (mCampaignId != null)
      {
        mIsCreatedFromDatabase = true;
        mInAppTemplateCampaign = (InAppTemplateCampaign) database.getCampaign(mCampaignId);
      }
      else
      {
        mIsCreatedFromDatabase = false;
        if (savedInstanceState != null)
        {
          mInAppTemplateCampaign = savedInstanceState.getParcelable(CAMPAIGN_OBJECT);
        }
        else
        {
          mInAppTemplateCampaign = getIntent().getParcelableExtra(CAMPAIGN_OBJECT);
        }
      }

      if (mInAppTemplateCampaign != null)
      {
        mCampaignId = mInAppTemplateCampaign.getIdentifier();
        // The content URL is always replaced by the index URL built from the identifier, whichever
        // source the campaign came from.
        mInAppTemplateCampaign.setContentURL(InAppTemplateManager.getIndexUrl(mInAppTemplateCampaign.getIdentifier()));

        final Bundle extras = InAppLayout.restoreStateWebView(savedInstanceState);
        screenView = new InAppLayout(this, mInAppTemplateCampaign.isFullScreen(), mInAppTemplateCampaign.getOption(),
          mInAppTemplateCampaign.getContentURL(), this, extras);

        option = mInAppTemplateCampaign.getOption();

        setContentView(screenView);
        logger.d("InAppTemplateActivity#onCreate");
        // Logged only on first display, so recreation such as a rotation does not log the display
        // again.
        if (savedInstanceState == null)
        {
          logManager.log(Log$Type.AUTOMATIC, "FALogNameInAppDisplayed", mCampaignId);
        }
      }
    }
  }

  @Override
  public Campaign.CampaignType getCampaignInAppType()
  {
    return Campaign.CampaignType.IN_APP_TEMPLATE;
  }

  @Override
  public String getCampaignIdentifier()
  {
    return mCampaignId;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Each resume with a positive timeout posts a new delayed close, in milliseconds as
    // postDelayed takes them; zero or less disables auto-close.
    if (option != null && option.getTimeout() > 0)
    {
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (!paused)
          {
            onClose();
          }
        }
      }, option.getTimeout());
    }
    paused = false;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    paused = true;
  }

  @Override
  public void onClose()
  {
    // If the option asks for a close button, closing is allowed only once that button is visible;
    // otherwise it is allowed at once.
    if (!option.hasCloseButton() || screenView.isCloseButtonVisible())
    {
      exitAnimation();
    }
  }

  private void exitAnimation()
  {
    // Posted to the main looper so the animation starts on the UI thread whichever thread calls
    // onClose.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        final Animation animation = option.getExitEffect(InAppTemplateActivity.this);
        animation.setAnimationListener(InAppTemplateActivity.this);

        screenView.startAnimation(animation);
      }
    });
  }

  @Override
  public void onAnimationRepeat(final Animation animation)
  {
  }

  @Override
  public void onAnimationStart(final Animation animation)
  {
  }

  @Override
  public void onAnimationEnd(final Animation animation)
  {
    screenView.setVisibility(View.GONE);
    // The activity finishes only after the exit effect ends, so the effect plays in full.
    finish();
  }

  @Override
  public void onBackPressed()
  {
    // screenView is null when nothing was loaded; default back handling then applies.
    if (screenView == null)
    {
      super.onBackPressed();
      return;
    }
    final WebView view = screenView.getWebView();
    // Back first walks web history; otherwise it exits under the same close-button rule as
    // onClose, and does nothing when that rule is unmet.
    if (view.canGoBack())
    {
      view.goBack();
    }
    else if (screenView.isCloseButtonVisible() || !option.hasCloseButton())
    {
      exitAnimation();
    }
  }

  public static void launchInAppTemplateCampaignActivity(final Context context, final InAppTemplateCampaign inAppTemplateCampaign)
  {
    context.startActivity(createIntent(context, inAppTemplateCampaign));
    logger.d("InAppTemplateActivity#launchInAppTemplateCampaignActivity");
  }

  public static void launchInAppTemplateCampaignActivity(final Context context, final String campaignId)
  {
    context.startActivity(createIntent(context, campaignId));
    logger.d("InAppTemplateActivity#launchInAppTemplateCampaignActivity");
  }

  public static Intent createIntent(final Context context, final String campaignId)
  {
    final Intent intent = new Intent(context, InAppTemplateActivity.class);
    intent.putExtra(CAMPAIGN_ID, campaignId);
    return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
  }

  public static Intent createIntent(final Context context, final InAppTemplateCampaign campaign)
  {
    final Intent intent = new Intent(context, InAppTemplateActivity.class);
    intent.putExtra(CAMPAIGN_OBJECT, campaign);
    return CampaignServiceHelper.setFlagForStartingActivity(context, intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Save the UI state changes to the savedInstanceState.
    // This bundle will be passed to onCreate if the process is
    // killed and restarted.
    if (mIsCreatedFromDatabase)
    {
      // Stores the form onCreate read, so a recreated activity takes the same branch: the
      // identifier for database campaigns, the whole object otherwise.
      outState.putString(CAMPAIGN_ID, mCampaignId);
    }
    else
    {
      outState.putParcelable(CAMPAIGN_OBJECT, mInAppTemplateCampaign);
    }

    if (screenView != null)
    {
      screenView.saveStateWebView(outState);
    }

    super.onSaveInstanceState(outState);
  }
}
