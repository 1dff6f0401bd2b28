/*
 * Builds a native dialog body for a ClassicCampaign by inflating in_app_dialog into this layout,
 * then filling in the text and buttons. The dismiss button is always shown and only finishes the
 * activity. The first two campaign buttons fill the button2 and button3 slots; each finishes the
 * activity and then runs its action, and any further campaign buttons are ignored.
 */
package com.dorbevex.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevex.android.R;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.object.campaigns.ClassicCampaign;
import com.dorbevex.android.internal.object.campaigns.content.CampaignButton;

import java.util.ArrayList;
import java.util.List;

public class NativeInAppView extends LinearLayout {

    public NativeInAppView(final DialogActivity activity, final ClassicCampaign campaign) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.in_app_dialog, this, true);

        final TextView contentText = (TextView) findViewById(R.id.content_view);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_button_containter);
        contentText.setText(campaign.getText());

        final List<CampaignButton> campaignButtons = campaign.getCampaignButtons();
        final int campaignButtonsSize = campaignButtons.size();
        // With zero or one campaign button, that button sits beside the dismiss button in a row;
        // with two or more, all the buttons stack vertically.
        linearLayout.setOrientation(campaignButtonsSize <= 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        final Button dismissButton = (Button) findViewById(R.id.button1);
        dismissButton.setVisibility(View.VISIBLE);
        dismissButton.setText(campaign.getDismissButtonText());
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        final List<Button> buttons = new ArrayList<>();
        buttons.add((Button) findViewById(R.id.button2));
        buttons.add((Button) findViewById(R.id.button3));

        // Math.min caps the loop at the two layout slots, so three campaign buttons show only the
        // first two. A slot with no matching campaign button keeps whatever visibility the layout
        // gives it.
        for (int i = 0; i < Math.min(campaignButtonsSize, 2); ++i) {
            Button button = buttons.get(i);
            button.setVisibility(View.VISIBLE);
            final CampaignButton campaignButton = campaignButtons.get(i);
            button.setText(campaignButtons.get(i).getText());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish only schedules the activity's teardown, so the activity can still be
                    // passed to doAction on the next line.
                    activity.finish();
                    campaignButton.doAction(activity);
                }
            });
        }
    }
}
