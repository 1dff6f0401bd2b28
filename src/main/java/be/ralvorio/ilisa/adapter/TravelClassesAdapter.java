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
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the travel class options.
 */
public class TravelClassesAdapter extends BaseAdapter
{

	private int currentSelectedPosition;
	private boolean isUpgrade;

	private int selectedPosition;
	private Context context;

	private boolean isOneChecked;

	List<MilanTravelClasses> travelClasses;
	private List<MilanTravelClasses> allowedTravelClasses;
	private Ticket ticket;

	public TravelClassesAdapter(Context pContext, List<MilanTravelClasses> travelClasses, Ticket ticket,
			boolean isUpgrade)
	{
		this.context = pContext;
		// A copy, so later changes to the caller's list do not change this adapter.
		this.travelClasses = new ArrayList<>(travelClasses);
		this.selectedPosition = -1;
		this.ticket = ticket;
		this.isUpgrade = isUpgrade;

		makeListOfPossibleClasses();
	}

	/**
	 * Checks whitch TravelClasses are possible for the ticket's first itinerary ans lists them.
	 */
	public void makeListOfPossibleClasses()
	{
		// Needs at least one ItineraryTravelClasses entry on the ticket's product, since get(0)
		// throws on an empty list; only the first entry is used.
		allowedTravelClasses = new ArrayList<>();

		// Gets the available travel classes.
		ItineraryTravelClasses itineraryTravelClasses = ticket.getMilanProductWithDetails().getItineraryTravelClasses()
				.get(0);

		for (MilanTravelClasses travelClass : travelClasses)
		{
			for (int i = 0; i < itineraryTravelClasses.getTravelClasses().size(); i++)
			{
				// TextUtils.equals also counts two nulls as equal.
				if (TextUtils.equals(travelClass.getTravelClass(),
						itineraryTravelClasses.getTravelClasses().get(i)))
				{
					// A code listed more than once in the ticket's classes adds the class only
					// once.
					if (! allowedTravelClasses.contains(travelClass))
					{
						allowedTravelClasses.add(travelClass);
					}
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return allowedTravelClasses.size();
	}

	public int getCurrentSelectedPossition()
	{
		return currentSelectedPosition;
	}

	@Override
	public Object getItem(int position)
	{
		return allowedTravelClasses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position in the filtered list.
		return position;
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
			TravelClassesViewHolder travelClassesViewHolder = new TravelClassesViewHolder();
			// Adds the views to the views holder.
			travelClassesViewHolder.textViewTravelClasses = (TextView) row.findViewById(R.id.textView_label);
			travelClassesViewHolder.checkBoxCheckBox = (CheckBox) row.findViewById(R.id.checkBox_checkbox);

			row.setTag(travelClassesViewHolder);
		}
		else
		{
			row = view;
		}

		// Gets the travel class information to display.
		MilanTravelClasses milanTravelClasses = (MilanTravelClasses) getItem(position);

		// Gets the views from the holder.
		TravelClassesViewHolder travelClassesViewHolder = (TravelClassesViewHolder) row.getTag();
		// Sesets the description in the correct language.
		travelClassesViewHolder.textViewTravelClasses.setText(milanTravelClasses.getDescription(LanguageUtil.getLanguageCode(context)));

		// The default comes from the full travelClasses list; if it is not among the allowed rows,
		// no row is checked.
		if (selectedPosition < 0)
		{
			// Checks the default travel class.
			travelClassesViewHolder.checkBoxCheckBox
					.setChecked(milanTravelClasses.travelClass.equals(ticket.getDefaultTravelClass(travelClasses)));

			// Sets the selected position to the current position.
			if (milanTravelClasses.travelClass.equals(ticket.getDefaultTravelClass(travelClasses)))
			{
				// Updated only when the default row is bound, so it keeps its old value until that
				// row is shown.
				currentSelectedPosition = position;
			}
		}
		else
		{
			// After a user choice, only that row is checked.
			travelClassesViewHolder.checkBoxCheckBox.setChecked(position == selectedPosition);
			// Sets the selected position to the current position.
			currentSelectedPosition = selectedPosition;
		}

		return row;
	}

	public void setCurrentSelectedPossition(int currentSelectedPosition)
	{
		this.currentSelectedPosition = currentSelectedPosition;
	}

	public void setSelectedItem(int pSelectedPosition)
	{
		this.selectedPosition = pSelectedPosition;
		// Rebinds the visible rows so their checkboxes follow the new selection.
		notifyDataSetChanged();
	}

	private static class TravelClassesViewHolder
	{
		TextView textViewTravelClasses;
		CheckBox checkBoxCheckBox;
	}

}
