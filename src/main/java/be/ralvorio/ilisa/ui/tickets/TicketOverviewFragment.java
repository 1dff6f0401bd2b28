/*
 * Shows the stored tickets and handles actions on them. onViewCreated reads every row of the
 * ticket provider, deletes rows with no product that also lack a station, keys the rest by _id in
 * mTickets and passes a reversed list to a TicketViewAdapter on an ExpandingListView, where
 * tapping a row expands or collapses its action panel. The row buttons' listeners, attached by the
 * adapter, find the ticket from the clicked view's list position and then post an event or delete
 * the row. mFirebaseAnalytics, which they log to, is assigned in the adapter's constructor, so it
 * is set only once onViewCreated has run.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.BuyUpgradeTicketEvent;
import be.ralvorio.ilisa.events.OrderNewTicketEvent;
import be.ralvorio.ilisa.events.ShowTicketDetailEvent;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.retrofitapi.IngenicoApiHelper;
import be.ralvorio.ilisa.ui.picker.TicketActionPicker;
import be.ralvorio.ilisa.ui.widget.TicketView;
import be.ralvorio.ilisa.util.CollectionUtils;

import com.example.android.expandingcells.ExpandingListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.timroes.swipetodismiss.SwipeDismissList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * TicketOverviewFragment shows the tickets to the user and provides ways to interact with these
 * tickets, like removal and opening of the detailed information.
 *
 *
 * use <see cref="#getInstance()"/> to get an instance of this fragment
 *
 */
public class TicketOverviewFragment extends TicketBaseFragment implements  View.OnClickListener, View.OnTouchListener {
	private static final int URL_LOADER = 0;

	/**
	 * Tickets keyed by their provider _id; the delete handler passes this map and an item to
	 * CollectionUtils.getIndex and uses the result as the _id of the row to delete.
	 */
	SparseArray<TicketView> mTickets;

	TicketViewAdapter mAdapter;
	ExpandingListView mListView;
	private SwipeDismissList mSwipeList;

	/**
	 * Default constructor.
	 */
	public TicketOverviewFragment() {

	}

	/**
	 * Create a new instance of this fragment
	 *
	 * @return a new TicketOverviewFragment object with default values
	 */
	public static Fragment getInstance() {
		Fragment fragment = new TicketOverviewFragment();
		// Set defaults as argument
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Rotates the row's expand_icon half a turn about its centre over 750 ms, 0 to 180 degrees
	 * when turnUp is true and back otherwise; setFillAfter keeps the final angle until the next
	 * call.
	 */
	public void animateCollapse(View v, boolean turnUp){
		ImageView img = (ImageView)v.findViewById(R.id.expand_icon);

		if(turnUp ){
		Animation rotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(750);
		rotate.setFillAfter(true);
		img.startAnimation(rotate);
		}else{
			Animation rotate = new RotateAnimation(180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(750);
			rotate.setFillAfter(true);
			img.startAnimation(rotate);
		}

	}

	/**
	 * Attached by the adapter to each row's reuse button. The cutoff below takes the current time
	 * and overrides year, month and day, so it keeps today's time of day; only tickets dated
	 * strictly after it become a template for a new order, all others just get a warning dialog.
	 */
	final View.OnClickListener mBuySimilarTicketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getPositionForView maps the clicked button, a descendant of a row, to that row's
			// position, or returns INVALID_POSITION when the view is not in the list, in which
			// case nothing happens.
			final int position = mListView.getPositionForView(v);
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, 2017);
			cal.set(Calendar.MONTH, 5);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			Date lastDate = cal.getTime();

			if (position != ListView.INVALID_POSITION) {
				TicketView item = (TicketView) mAdapter.getItem(position);

				Ticket t = item.getTicket();
				if (t != null) {
					if (t.getDate().after(lastDate)) {


						// Validation, detail and every date field are cleared before the ticket is
						// made the activity's current ticket, so the new order starts without the
						// old ticket's dates.
						t.setValidated(false);
						t.setTicketDetail(null);
						t.setDate(null);
						t.setReturnDate(null);
						t.setReturnDates(null);
						t.setPossibleDates(null);

						getTicketActivity().setTicket(t);
						eventBus.post(new OrderNewTicketEvent());
						mFirebaseAnalytics.logEvent("BuySimilarTicket", null);
					} else {
						AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(getActivity());
						warningDialogBuilder.setTitle(R.string.attention);
						warningDialogBuilder.setMessage(R.string.old_ticket_warning);
						warningDialogBuilder.setPositiveButton(R.string.ok, null);
						AlertDialog alertDialog = warningDialogBuilder.create();
						alertDialog.show();
					}

				}
			}

		}
	};

	/**
	 * Attached to each row's details button, which getView shows only for tickets still inside
	 * their validity window. The event is posted even when the row holds no ticket, and then the
	 * activity's current ticket is left unchanged.
	 */
	final View.OnClickListener mShowDetailTicketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = mListView.getPositionForView(v);
			if (position != ListView.INVALID_POSITION) {
				TicketView item = (TicketView) mAdapter.getItem(position);
				Ticket t = item.getTicket();
					if (t != null) {
						getTicketActivity().setTicket(t);
					}

					eventBus.post(new ShowTicketDetailEvent());

					mFirebaseAnalytics.logEvent("Show_TicketDetails", null);
			}
		}
	};

	/**
	 * Attached to each row's delete button. The position is taken at click time, but the item is
	 * read from the adapter at that position only when the user confirms; the provider row is then
	 * deleted and the item removed from the adapter, while mTickets keeps its entry.
	 */
	final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = mListView.getPositionForView(v);
			if (position != ListView.INVALID_POSITION) {
				// open the dialog
				AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(getActivity());
				warningDialogBuilder.setTitle(R.string.dialog_title_delete);
				warningDialogBuilder.setMessage(R.string.dialog_message_delete);
				warningDialogBuilder.setPositiveButton(R.string.dialog_button_delete_possitive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						TicketView item = mAdapter.getItem(position);
						int ticketID = CollectionUtils.getIndex(mTickets,item);
						getActivity().getContentResolver().delete(Ticket.Tickets.CONTENT_URI, "_id=" + ticketID, null);

						mAdapter.remove(item);
						mAdapter.notifyDataSetChanged();
					}
				});
				warningDialogBuilder.setNegativeButton(R.string.dialog_button_delete_negative, null);
				AlertDialog alertDialog = warningDialogBuilder.create();
				alertDialog.show();
			}
		}
	};

	/**
	 * Unlike the row's reuse button, this keeps the ticket's dates and detail and applies no
	 * cutoff check; only validation is cleared, and the order event is posted even when t is null.
	 */
	public void buySimilarTicket(Ticket t) {


		if (t != null) {
			t.setValidated(false);
			getTicketActivity().setTicket(t);
		}
		eventBus.post(new OrderNewTicketEvent());
	}
	public void removeTicket(Ticket t){

	};


	public void ShowDetailTicket(Ticket t){
		if(t != null){
			getTicketActivity().setTicket(t);
		}
		eventBus.post(new ShowTicketDetailEvent());
	};

		public void buyUpgradeTicket(Ticket t){

			if (t != null) {
				t.setValidated(false);
				getTicketActivity().setTicket(t);
			}
			eventBus.post(new BuyUpgradeTicketEvent());

		}
	private final View.OnClickListener mBuyUpgradeTicketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = mListView.getPositionForView(v);
			if (position != ListView.INVALID_POSITION) {
				TicketView item = (TicketView) mAdapter.getItem(position);

				Ticket t = item.getTicket();
				if (t != null) {
					t.setValidated(false);
					t.setTicketDetail(null);

					getTicketActivity().setTicket(t);
				}

				eventBus.post(new BuyUpgradeTicketEvent());
			}
		}
	};




    @Override
	protected int getTitleResource() {
		return R.string.title_overview_tickets;
	}

    /**
	 * Navigates to the OrderNewTicketFragment.
	 */
	public void navigateToOrderNewTicket() {
        eventBus.post(new OrderNewTicketEvent());
    }

    @Override
	public void onClick(View v) {
        eventBus.post(new OrderNewTicketEvent());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this the framework never calls onCreateOptionsMenu, so the add and help items
		// would not appear in the menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_overview, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tickets_overview, container, false);
		IngenicoApiHelper.restoreSavedTicket(v.getContext());
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_action_add) {
			// Create a new ticket with default values

			ContentValues values = new ContentValues();

			// A new Ticket with only the weekend flag set is stored as JSON in the provider's json
			// column; if it still has no product and lacks a station when the list next loads, the
			// loading loop deletes it.
			Ticket t = new Ticket();
			t.setWeekendFlag(false);
			Gson gson = new GsonBuilder().create();
			String jsonTicket = gson.toJson(t);

			values.put("json", jsonTicket);
			getActivity().getContentResolver().insert(Ticket.Tickets.CONTENT_URI, values);

			// Clearing the current ticket drops whichever ticket a row listener last set on the
			// activity.
			getTicketActivity().setTicket(null);

			// Show the OrderNewTicketFragment
			eventBus.post(new OrderNewTicketEvent());
			mFirebaseAnalytics.logEvent("Get_newTicket", null);
			return true;
		} else if (item.getItemId() == R.id.menu_action_help) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.dialog_title_help);
			LinearLayout vv = new LinearLayout(getActivity());

			vv.setOrientation(LinearLayout.VERTICAL);
			final TextView tv = new TextView(getActivity());
			tv.setPadding(32, 32, 32, 32);
			tv.setAutoLinkMask(0x04);
			tv.setText(String.format(getString(R.string.dialog_message_help), getString(R.string.label_telephone_help)));

			LinearLayout version = new LinearLayout(getActivity());
			version.setOrientation(LinearLayout.HORIZONTAL);
			version.setPadding(32, 32, 32, 32);
			final TextView tvv = new TextView(getActivity());
			tvv.setText(R.string.build_version);
			final TextView tvvv = new TextView(getActivity());
			tvvv.setPadding(32, 0, 0, 0);

			// The build time is taken from the timestamp of classes.dex in the installed APK
			ZipFile zf = null;
			try {
				ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), 0);
				zf = new ZipFile(ai.sourceDir);
				ZipEntry ze = zf.getEntry("classes.dex");
				// ZipEntry.getTime gives the entry's stored modification time in epoch
				// milliseconds, formatted here as year, month, day, hour and minute digits in the
				// default locale.
				long time = ze.getTime();
				String s = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date(time));
				if (s != null)
					tvvv.setText(s);
				zf.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { zf.close(); } catch (IOException e) {}
			}

			version.addView(tvv);
			version.addView(tvvv);

			vv.addView(tv);
			vv.addView(version);

			builder.setView(vv);
			builder.setPositiveButton(R.string.dialog_button_help, null);
			builder.create().show();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Calls performClick on the touched view for each motion event delivered, and returns false so
	 * the list still receives and handles the event itself, including scrolling and item clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		view.performClick();
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState){
		super.onViewCreated(v,savedInstanceState);

		Context context = v.getContext();



		mListView = (ExpandingListView)v.findViewById(R.id.listview);

		mListView.setVerticalScrollBarEnabled(false);
		mListView.setEmptyView(v.findViewById(R.id.empty));

		mTickets = new SparseArray<>();
		Cursor tickets = context.getContentResolver().query(Ticket.Tickets.CONTENT_URI,null,null,null,null);

		// dumpCursor prints every row to System.out and restores the cursor's position, so the
		// moveToNext loop below still starts before the first row.
		DatabaseUtils.dumpCursor(tickets);
		while (tickets.moveToNext()){
			Ticket ticket = Ticket.fromCursor(tickets);
            //If a ticket has no product or no departure & arrival station, then it's not really a ticket
            // ==> delete it from db
            if(ticket.getProduct()==null && (ticket.getDepartureStation() == null || ticket.getArrivalStation() ==null)){
                getActivity().getContentResolver().delete(Ticket.Tickets.CONTENT_URI, "_id=" + tickets.getInt(tickets.getColumnIndex("_id")), null);
            }else{
                // The TicketView gets a second Ticket parsed from the same row, not the instance
                // checked above; the map key is the row's _id.
                mTickets.put(tickets.getInt(tickets.getColumnIndex("_id")), new TicketView(context,Ticket.fromCursor(tickets)));
            }

		}

		tickets.close();

		// SparseArray keeps its keys in ascending order; the list built from it is reversed before
		// it reaches the adapter.
		List<TicketView> list = CollectionUtils.asList(mTickets);

		Collections.reverse(list);

		// Constructing the adapter also assigns mFirebaseAnalytics on this fragment, which the
		// click handlers below log to.
		mAdapter = new TicketViewAdapter(this, context, list);

		mListView.setAdapter(mAdapter);
		mListView.setSelector(R.drawable.default_selector);
		mListView.setOnTouchListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TicketView item = mAdapter.getItem(position);
				// Below API level 14 the row does not expand; a TicketActionPicker dialog targeted
				// at this fragment offers the actions instead.
				if (Build.VERSION.SDK_INT < 14) {

					DialogFragment filterDialog = TicketActionPicker.getInstance(item.getTicket());
					filterDialog.setTargetFragment(TicketOverviewFragment.this, 0);
					filterDialog.show(getFragmentManager(), "dialog_ticket_action_picker");
					mFirebaseAnalytics.logEvent("Get_TicketOptions", null);

				} else if (!item.isExpanded()) {

					// The item's expanded flag is updated alongside the animation because getView
					// reads it to show or hide the panel when a row view is recycled for this
					// item.
					mListView.expandView(view, item);
					item.setExpanded(true);
					TicketOverviewFragment.this.animateCollapse(view, true);
					mFirebaseAnalytics.logEvent("Get_TicketOptions", null);
				} else {
					mListView.collapseView(view, item);
					item.setExpanded(false);
					animateCollapse(view, false);
					mFirebaseAnalytics.logEvent("Hide_TicketOptions", null);
				}
			}
		});

	}

}
