package be.ralvorio.ilisa.ui.tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.ui.widget.TicketView;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.TicketTypeUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.List;

/**
 * Rows are TicketViews from the fragment's list. The constructor also sets the fragment's
 * mFirebaseAnalytics, which the fragment's click listeners use, so the adapter must exist before
 * any of them fire.
 */
class TicketViewAdapter extends ArrayAdapter<TicketView> {

	private final LayoutInflater mInflater;
	private final LanguageUtil.LanguageCode mLanguageCode;
	final TicketOverviewFragment fragment;

	public TicketViewAdapter(TicketOverviewFragment ticketOverviewFragment, Context context, List<TicketView> tickets) {
		super(context, R.layout.list_item_ticket_lisa, tickets);
		fragment = ticketOverviewFragment;

		mInflater = LayoutInflater.from(context);

		mLanguageCode = LanguageUtil.getLanguageCode(context);
		ticketOverviewFragment.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * Sets the expanding cells in place
	 *
	 * @param position the position to set the expanding cells in place
	 * @param convertView the convertView
	 * @param parent the parent view
	 * @return the full view with expanding cells (if needed)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Create a ViewCache, if necessary.
		View view = convertView;
		ViewCache cache;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.list_item_ticket_lisa, parent, false);
		}

		// A recycled row may already carry its ViewCache as a tag. A fresh one is built only for
		// new rows.
		cache = (ViewCache)view.getTag();
		if (cache == null) {
			cache = new ViewCache(view);
			view.setTag(cache);
		}

		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		TicketView item = getItem(position);
		Ticket ticket = item.getTicket();
		// Main row.
		cache.mLineOne.setText("");
		cache.mLineTwo.setText("");
		cache.mLineThree.setText("");
		cache.mLineThreeRight.setText("");
		cache.mDetailBtn.setVisibility(View.VISIBLE);
		cache.mDeleteBtn.setVisibility(View.VISIBLE);
		try {
			cache.mLineOne.setText(ticket.getOfficialDepartureStationName() + " - " + ticket.getOfficialArrivalStationName());
			cache.mLineTwo.setText(DateUtil.format(ticket.getDate(), DateUtil.DateType.SHORT) + " " + ticket.getMilanProduct().getDescription(mLanguageCode));
			cache.mLineThree.setText(TicketTypeUtil.getTypeString(getContext(),ticket));
			cache.mLineThreeRight.setText(ticket.getOpaID());
			// The ticket counts as current until 23:59:59.999 on the day after its return date, or
			// after its date when there is no return date. A date on Monday keeps the detail
			// button until Tuesday's last millisecond.
			Calendar calendar = Calendar.getInstance();
			if (ticket.getReturnDate() != null) {
				calendar.setTime(ticket.getReturnDate());
			} else {
				calendar.setTime(ticket.getDate());
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			calendar.compareTo(Calendar.getInstance());

			// A result of 0 or more means the deadline is now or later.
			if (calendar.compareTo(Calendar.getInstance()) > -1) {
				cache.mDetailBtn.setVisibility(View.VISIBLE);
				cache.mDeleteBtn.setVisibility(View.GONE);
				ticket.getMilanTravelClasses().getTravelClass();
			} else {
				cache.mDetailBtn.setVisibility(View.GONE);
				cache.mDeleteBtn.setVisibility(View.VISIBLE);
			}

		}catch (Exception ex){

		}



		// Hook up the event.
		cache.mNewBtn.setOnClickListener(fragment.mBuySimilarTicketClickListener);
		cache.mDeleteBtn.setOnClickListener(fragment.mDeleteClickListener);
		cache.mDetailBtn.setOnClickListener(fragment.mShowDetailTicketListener);

		// Sets the height for the expanding part.
		cache.mExpandingLayout.setExpandedHeight(item.getExpandedHeight());
		cache.mExpandingLayout.setSizeChangedListener(item);

		// Set the expanding layout's visibility manually to match the item's expanded state,
		// since a recycled row may still show the state of another item.
		if (!item.isExpanded()) {
			cache.mExpandingLayout.setVisibility(View.GONE);
		} else {
			cache.mExpandingLayout.setVisibility(View.VISIBLE);
		}


		return view;
	}
}
