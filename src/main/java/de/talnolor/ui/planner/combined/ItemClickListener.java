/*
 * Dispatches taps on rows of the fragment's section list by the type of the row's item. Journeys
 * and messages open their detail views on the fragment. A section opens a map screen with the
 * whole connection, framed on that section.
 */
package de.talnolor.ui.planner.combined;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Message;
import de.talnolor.data.Section;
import de.talnolor.maps.geometry.BoundsBuilder;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.OnListItemClickListener;

class ItemClickListener implements OnListItemClickListener {
	final ConnectionDetailsFragment owner;

	ItemClickListener(ConnectionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(ViewGroup viewHolder, View view, int viewId) {
        // A null item, or an item of any other type, matches none of the checks and is ignored.
        Object context = this.owner.sectionAdapter.getItem(view);

        if (context instanceof Journey) {
            this.openJourneyDetails((Journey) context);
        }
        else if (context instanceof Section) {
            this.openMapScreen((Section) context);
        }
        else if (context instanceof Message) {
            this.openMessageDetails((Message) context);
        }
	}

	private void openJourneyDetails(Journey journey) {
        this.owner.showJourneyDetails(journey);
	}

	private void openMapScreen(Section link) {
        BasicMapScreen mapScreen = new BasicMapScreen(this.owner.appContext, this.owner);
        mapScreen.addConnection(this.owner.connection);

        // The map is framed on the section's polyline when that polyline has points. Otherwise it
        // is framed on two points only: the departure and arrival stops, which span a box between
        // them.
        if (link.hasPolyline() && !link.getPolyline().getPoints().isEmpty()) {
            GeoPoint[] p = link.getPolyline().getPoints().toArray(new GeoPoint[link.getPolyline().getPoints().size()]);
            mapScreen.setBounds(new BoundsBuilder().include(p));
        }
        else {
            mapScreen.setBounds(new BoundsBuilder().include(link.getDeparture().getLocation().getGeoPoint(), link.getArrival().getLocation().getGeoPoint()));
        }

        this.owner.appContext.getNavigator().showScreen(mapScreen, this.owner, 7);
	}

	private void openMessageDetails(Message message) {
        this.owner.showMessageDetails(message);
	}
}
