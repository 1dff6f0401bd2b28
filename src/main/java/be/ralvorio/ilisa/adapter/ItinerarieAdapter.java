package be.ralvorio.ilisa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.model.ItineraryTravelClasses;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the itinerarie options.
 */
public class ItinerarieAdapter extends BaseAdapter
{
	private int currentSelectedPosition;
	private int selectedPosition;

	private Context context;
	List<MilanItineraries> milanItineraries;
	private List<ItineraryTravelClasses> itineraryTravelClasses;
	private List<MilanItineraries> allowedMilanItineraries;


	private Ticket ticket;

	public ItinerarieAdapter(Context pContext, List<MilanItineraries> milanItineraries, List<ItineraryTravelClasses> itineraryTravelClasses, Ticket ticket)
	{
		this.context = pContext;
		// A copy, so later changes to the caller's list do not change this adapter.
		this.milanItineraries = new ArrayList<>(milanItineraries);
		this.selectedPosition = -1;
		this.itineraryTravelClasses = itineraryTravelClasses;

		// Fetches the possible milan milanItineraries to put them in a list.
		makeListOfPossibleItinerary();

		this.ticket = ticket;
	}

	/**
	 * Checks whitch milanItineraries are possible for the given TravelClasses ans lists them.
	 */
	public void makeListOfPossibleItinerary()
	{
		allowedMilanItineraries = new ArrayList<>();

		// The result keeps the order of milanItineraries, holding those whose id matches the type
		// of any travel class entry.
		for (MilanItineraries milanItinerary : milanItineraries)
		{
			for (ItineraryTravelClasses itineraryTravelClass : itineraryTravelClasses)
			{
				if (TextUtils.equals(milanItinerary.getItineraryId(), itineraryTravelClass.getType()))
				{
					// Several entries can match the same itinerary; this keeps it once.
					if (! allowedMilanItineraries.contains(milanItinerary))
					{
						allowedMilanItineraries.add(milanItinerary);
					}
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return allowedMilanItineraries.size();
	}

	public int getCurrentSelectedPosition()
	{
		return currentSelectedPosition;
	}

	@Override
	public Object getItem(int i)
	{
		// Positions index the filtered list, not milanItineraries.
		return allowedMilanItineraries.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The id is just the position in the filtered list.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		View row;

		if (view == null)
		{
			// Inflates the row layout from xml when needed.
			row = LayoutInflater.from(context).inflate(R.layout.row, viewGroup, false);

			// Views are held in the holder to speed it up and not call findViewById all the time.
			ItinerarieViewholder itinerarieViewholder = new ItinerarieViewholder();
			// Adds the views to the views holder.
			itinerarieViewholder.textViewCity = (TextView) row.findViewById(R.id.textView_label);
			itinerarieViewholder.checkBoxCheckBox = (CheckBox) row.findViewById(R.id.checkBox_checkbox);

			row.setTag(itinerarieViewholder);
		}
		else
		{
			row = view;
		}

		// Gets the milanItineraries information to display.
		MilanItineraries milanItineraries = (MilanItineraries) getItem(position);

		// Gets the views from the holder.
		ItinerarieViewholder itinerarieViewholder = (ItinerarieViewholder) row.getTag();
		// Sesets the description in the correct language.
		itinerarieViewholder.textViewCity.setText(milanItineraries.getDescription(LanguageUtil.getLanguageCode(context)));

		// selectedPosition stays -1 until setSelectedItem, so the checked row comes from the
		// ticket or the default.
		if (selectedPosition < 0)
		{
			// If the milant ticket already exists the description of the user selected milanItineraries is checked.
			if (ticket.getMilanItineraries() != null)
			{
				// Checks the User selected milanItineraries.
				boolean isTicketItinerary = ticket.getMilanItineraries().getItineraryId().equals(milanItineraries.getItineraryId());
				itinerarieViewholder.checkBoxCheckBox.setChecked(isTicketItinerary);
				if (isTicketItinerary)
				{
					currentSelectedPosition = position;
				}
			}
			else
			{
				// Checks the default milanItineraries.
				itinerarieViewholder.checkBoxCheckBox.setChecked(milanItineraries.isDefault);

				// Sets the selected position to the current position.
				if (milanItineraries.isDefault)
				{
					// Set only when the default row is bound; the ticket branch sets it
					// when the ticket's row is bound.
					currentSelectedPosition = position;
				}
			}
		}
		else
		{
			// After a user choice, only that row is checked.
			itinerarieViewholder.checkBoxCheckBox.setChecked(position == selectedPosition);
			// Sets the selected position to the current position.
			currentSelectedPosition = selectedPosition;
		}
		return row;
	}

	public void setCurrentSelectedPosition(int currentSelectedPosition)
	{
		this.currentSelectedPosition = currentSelectedPosition;
	}

	public void setSelectedItem(int pSelectedPosition)
	{
		this.selectedPosition = pSelectedPosition;
		// Rebinds the visible rows so their checkboxes follow the new selection.
		notifyDataSetChanged();
	}

	/**
	 * Static so a holder keeps no reference to the adapter.
	 */
	private static class ItinerarieViewholder
	{
		TextView textViewCity;
		CheckBox checkBoxCheckBox;
	}

}
