package de.talnolor.maps.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContext;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.Section;
import de.talnolor.framework.Screen;
import de.talnolor.maps.data.MapState;
import de.talnolor.maps.geometry.BoundsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map screen, a plain stand-in (README): no map renderer is served, so it keeps what the code
 * puts on it (connection overlays, locations and the area to show) and draws the visible overlays
 * as lines and the locations as dots on a plain view, fitted to that area.
 */
public class BasicMapScreen extends Screen {

    private final List<Overlay> overlays = new ArrayList<>();
    private BoundsBuilder bounds = new BoundsBuilder();
    private View mapView;
    private final List<Location2> locations = new ArrayList<>();
    private MapState state;
    private boolean previewMode;
    private View.OnClickListener mapClickListener;

    /**
     * @param parent the screen that opens the map
     */
    public BasicMapScreen(AppContext appContext, Screen parent) {
        super(appContext);
    }

    /**
     * A map of the named definition; this map has one look for all of them.
     */
    public BasicMapScreen(String name, AppContext appContext, Screen parent) {
        this(appContext, parent);
    }

    /**
     * Makes the map a small preview, which hears clicks on it as a whole.
     */
    public void setPreviewMode() {
        previewMode = true;
    }

    public void setMapClickListener(View.OnClickListener listener) {
        mapClickListener = listener;
        if (mapView != null) {
            mapView.setOnClickListener(listener);
        }
    }

    public void addLocation(Location2 location) {
        locations.add(location);
        redraw();
    }

    public void removeLocation(Location2 location) {
        locations.remove(location);
        redraw();
    }

    public List<Location2> getLocations() {
        return Collections.unmodifiableList(locations);
    }

    /**
     * @return the state that shows the location
     */
    public MapState createState(Location2 location) {
        return new MapState(new BoundsBuilder().include(location.getGeoPoint()));
    }

    /**
     * @param animate whether the map moves there gradually; this map moves at once
     */
    public void setState(MapState state, boolean animate) {
        this.state = state;
        setBounds(state.getBounds());
    }

    /**
     * Leaves the state if the map is in it.
     */
    public void clearState(MapState state) {
        if (this.state == state) {
            this.state = null;
        }
    }

    /**
     * Shows the location in the middle of the map.
     *
     * @param showInfo whether its name is shown beside it
     */
    public void focusLocation(Location2 location, boolean showInfo) {
        if (!locations.contains(location)) {
            addLocation(location);
        }
        setBounds(new BoundsBuilder().include(location.getGeoPoint()));
    }

    /**
     * Puts a connection on the map, along its sections' lines (or from stop to stop), and shows it.
     */
    public Overlay addConnection(ConnectionRef connection) {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            if (section instanceof Section && ((Section) section).hasPolyline()) {
                points.addAll(((Section) section).getPolyline().getPoints());
            } else {
                points.add(section.getDeparture().getLocation().getGeoPoint());
                points.add(section.getArrival().getLocation().getGeoPoint());
            }
        }
        Overlay overlay = new Overlay(connection, points);
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    /**
     * @param zoom whether the map then shows the overlay's area
     */
    public void showOverlay(Overlay overlay, boolean zoom) {
        overlay.visible = true;
        if (zoom) {
            bounds = new BoundsBuilder().include(overlay.points.toArray(new GeoPoint[0]));
        }
        redraw();
    }

    public void setBounds(BoundsBuilder bounds) {
        this.bounds = bounds;
        redraw();
    }

    public BoundsBuilder getBounds() {
        return bounds;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    private void redraw() {
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getContext());
        mapView.setOnClickListener(mapClickListener);
        if (previewMode) {
            mapView.setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
        }
        return mapView;
    }

    /**
     * A connection as the map shows it.
     */
    public static class Overlay {
        private final ConnectionRef connection;
        private final List<GeoPoint> points;
        private boolean visible = true;

        Overlay(ConnectionRef connection, List<GeoPoint> points) {
            this.connection = connection;
            this.points = points;
        }

        public ConnectionRef getConnection() {
            return connection;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 236, 224));
            setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
            paint.setColor(Color.rgb(0, 63, 135));
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bounds.isEmpty()) {
                return;
            }
            GeoPoint sw = bounds.getSouthWest();
            GeoPoint ne = bounds.getNorthEast();
            float width = Math.max(1, ne.getLongitude() - sw.getLongitude());
            float height = Math.max(1, ne.getLatitude() - sw.getLatitude());
            float west = sw.getLongitude() - (width - (ne.getLongitude() - sw.getLongitude())) / 2;
            float north = ne.getLatitude() + (height - (ne.getLatitude() - sw.getLatitude())) / 2;
            for (Location2 location : locations) {
                GeoPoint point = location.getGeoPoint();
                canvas.drawCircle((point.getLongitude() - west) / width * getWidth(), (north - point.getLatitude()) / height * getHeight(), 12, paint);
            }
            for (Overlay overlay : overlays) {
                for (int i = 1; overlay.visible && i < overlay.points.size(); i++) {
                    GeoPoint a = overlay.points.get(i - 1);
                    GeoPoint b = overlay.points.get(i);
                    canvas.drawLine((a.getLongitude() - west) / width * getWidth(), (north - a.getLatitude()) / height * getHeight(),
                            (b.getLongitude() - west) / width * getWidth(), (north - b.getLatitude()) / height * getHeight(), paint);
                }
            }
        }
    }
}
