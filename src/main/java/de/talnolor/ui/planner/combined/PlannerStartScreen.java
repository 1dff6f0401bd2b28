package de.talnolor.ui.planner.combined;

import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.history.History;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.draganddrop.fragment.DragAndDropFragmentBuilder;
import de.talnolor.ui.draganddrop.fragment.LocationSetter;

/**
 * The planner as the app starts it: the combined planner, with the favourites grid over the
 * location history below its request form, which a chosen tile fills.
 */
public final class PlannerStartScreen {

    private PlannerStartScreen() {
    }

    public static CombinedResultFragment create(AppContext context) {
        CombinedResultFragment planner = new CombinedResultFragment(context, null, null);
        planner.setBottomScreen(new DragAndDropFragmentBuilder(context, History.getLocationHistory().getEntries())
                .setListener(new LocationSetter(planner.topScreen))
                .build());
        return planner;
    }

    /**
     * Shows the planner, its form filled from the request, as the new root of the "planner" stack.
     *
     * @return the planner shown
     */
    public static CombinedResultFragment show(AppContext context, ConnectionRequest request) {
        CombinedResultFragment planner = create(context);
        planner.setConnection(request);
        context.getNavigator().showScreen(planner, null, "planner", ScreenNavigator.NEW_ROOT);
        return planner;
    }
}
