/*
 * Shows a web page full screen, with no title bar, in a white RelativeLayout that holds an
 * FAWebView and a bold "X" close button in the top right corner. onCreate reads the URL from the
 * "EXTRA_FA_URL" extra and loads it once the layout is set.
 */
package com.dorbevex.android.internal.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorbevex.android.FAWebView;

public class FaWebViewActivity extends Activity
{

  private FAWebView webView;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, as Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    final String url = getIntent().getStringExtra("EXTRA_FA_URL");

    final RelativeLayout layout = new RelativeLayout(this);
    layout.setBackgroundColor(Color.WHITE);

    webView = new FAWebView(this);
    layout.addView(webView);

    final Button closeButton = new Button(this);

    final RelativeLayout.LayoutParams screenParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // -1 is the value of RelativeLayout.TRUE, so the button sits against the right edge, and with
    // no vertical rule it stays at the top.
    screenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

    closeButton.setLayoutParams(screenParams);
    closeButton.setTypeface(Typeface.DEFAULT_BOLD);
    closeButton.setText("X");
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        finish();
      }
    });

    layout.addView(closeButton);

    setContentView(layout);
    webView.loadUrl(url);

  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event)
  {
    // Back steps through web history first and finishes only when none is left; returning true
    // stops default back handling from also running.
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (webView.canGoBack())
      {
        webView.goBack();
      }
      else
      {
        finish();
      }
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

}
