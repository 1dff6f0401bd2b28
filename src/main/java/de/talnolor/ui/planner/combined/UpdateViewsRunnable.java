/*
 * Refreshes the details fragment's views from its current connection, request parameters and
 * connection list. It updates the notice, progress, pull-to-refresh, header, date and info text.
 * Then it sets up the button bar's save, push and navigate actions; the navigate state is filled
 * in later by NavigationStateListener. After refreshing the detail and footer views, it starts a
 * weather lookup for the departure location. Finally it shows or hides the message lists depending
 * on whether the message adapter has entries. Many views are checked for null because the layout
 * may omit them.
 */
package de.talnolor.ui.planner.combined;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.history.ConnectionHistory;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.NavigationSupport;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.DisplayTextUtils;
import de.talnolor.utils.TicketsLauncher;

class UpdateViewsRunnable implements Runnable {
	final ConnectionDetailsFragment owner;

	UpdateViewsRunnable(ConnectionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        // Stored on the fragment; below it decides whether the buy-ticket button is wired up and
        // shown.
        this.owner.ticketsAvailable = TicketsLauncher.canUseTickets(this.owner.getContext(), this.owner.connection);
        // The weather lookup at the end uses the fragment's update time, not the connection's own
        // date.
        DateTime now = this.owner.getUpdateTime();

        if (this.owner.requestParams != null && this.owner.requestParams.hasNotice()) {
            this.owner.noticeView.setVisibility(View.VISIBLE);
        }

        if (this.owner.progressController != null) {
            this.owner.progressController.setActive(false);
        }

        if (this.owner.swipeRefreshLayout != null) {
            this.owner.swipeRefreshLayout.setEnabled(AppConfig.getInstance().isPullToRefreshEnabled() && this.owner.isRefreshable());
        }

        // The header gets the single connection only when there is no list or the configuration
        // disables the connection pager.
        if ((this.owner.connectionList == null || !AppConfig.getInstance().isConnectionPagerEnabled()) && this.owner.headerView != null) {
            this.owner.headerView.setConnection(this.owner.requestParams, this.owner.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
        }

        if (this.owner.dateText != null) {
            // The visible date and its spoken description format the same date, in NORMAL and
            // DESCRIPTION style.
            this.owner.dateText.setText(DisplayTextUtils.formatDate(this.owner.getContext(), this.owner.connection.getDate(), true, DateFormatStyle.NORMAL));
            this.owner.dateText.setContentDescription(this.owner.getResources().getString(R.string.haf_descr_details_date, DisplayTextUtils.formatDate(this.owner.getContext(), this.owner.connection.getDate(), true, DateFormatStyle.DESCRIPTION)));
        }

        if (this.owner.infoText != null) {
            Spanned text = DisplayTextUtils.buildInfoText(this.owner.getContext(), this.owner.connection, this.owner.connectionList, this.owner.detailsSettings.getInfoTextOptions());
            this.owner.infoText.setText(text);

            // LinkMovementMethod is set only when the text has links, which makes those links
            // tappable.
            if (DisplayTextUtils.hasLinks(text)) {
                this.owner.infoText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        if (this.owner.buttonBar != null) {
            this.owner.buttonBar.setSaveButtonState(ConnectionHistory.contains(this.owner.connection));
            this.owner.setupButtonBar(this.owner.connection, this.owner.rootView, this.owner.buttonBar);

            // When push is disabled, the push button keeps whatever state it had.
            if (!this.owner.pushDisabled) {
                this.owner.buttonBar.setPushButtonUnavailable(false);
                this.owner.buttonBar.setPushButtonInSections(this.owner.sectionPushData != null);
                this.owner.buttonBar.setPushButtonState(this.owner.getPushButtonState());
            }

            // The navigate button's state is set in NavigationStateListener when the provider
            // delivers a manager.
            NavigationManagerProvider.requestNavigationManager(this.owner, new NavigationStateListener(this));

            // The action is available only when a connection is present and NavigationSupport does
            // not mark it as unsupported.
            this.owner.navigateAction.setAvailable(this.owner.connection != null && !NavigationSupport.isUnsupported(this.owner.connection));
            this.owner.buttonBar.setNavigationAction(this.owner.navigateAction);
        }

        this.owner.refreshDetailViews();

        if (this.owner.ticketsAvailable) {
            Button button = this.owner.rootView.findViewById(R.id.button_show_buy_ticket);

            if (button != null) {
                button.setOnClickListener(new BuyTicketClickListener(this.owner));
                button.setVisibility(View.VISIBLE);
            }
        }

        this.owner.refreshFooterViews();
        this.owner.loadWeather(this.owner.connection.getDeparture().getLocation(), now.toDate());

        CustomListView lowerMessages = this.owner.rootView.findViewById(R.id.rt_lower_message_list);

        // Each message list is visible when the adapter has at least one message and gone
        // otherwise. The upper list's divider follows the upper list.
        if (lowerMessages != null && this.owner.messageAdapter.getCount() > 0) {
            lowerMessages.setVisibility(View.VISIBLE);
        }
        else if (lowerMessages != null) {
            lowerMessages.setVisibility(View.GONE);
        }

        CustomListView upperMessages = this.owner.rootView.findViewById(R.id.rt_upper_message_list);
        View isn = this.owner.rootView.findViewById(R.id.rt_upper_message_list_divider);

        if (upperMessages != null && this.owner.messageAdapter.getCount() > 0) {
            upperMessages.setVisibility(View.VISIBLE);

            if (isn != null) {
                isn.setVisibility(View.VISIBLE);
            }
        }
        else if (upperMessages != null) {
            upperMessages.setVisibility(View.GONE);

            if (isn != null) {
                isn.setVisibility(View.GONE);
            }
        }
	}
}
