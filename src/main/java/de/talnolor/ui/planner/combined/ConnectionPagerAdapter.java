package de.talnolor.ui.planner.combined;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.connection.ConnectionRequestType;

import java.util.Collections;
import java.util.List;

/**
 * The pages of the connection details' pager: one a connection of the list, after a leading page
 * while earlier connections can be fetched and before a trailing one while later ones can. It
 * keeps the list as it was last set, so that a page fetched meanwhile shows only once it is set
 * again.
 */
class ConnectionPagerAdapter extends PagerAdapter {

    private List<ConnectionRef> connections = Collections.emptyList();
    private boolean leading;
    private boolean trailing;

    void setConnectionList(ConnectionList list) {
        connections = list.getConnections();
        leading = list.hasLeadingPage();
        trailing = list.getScrollContext(ConnectionRequestType.SCROLL_DOWN) != null;
    }

    boolean hasLeadingPage() {
        return leading;
    }

    /**
     * @return the connection of the page, or null for the leading and the trailing page
     */
    ConnectionRef getConnection(int position) {
        int index = position - (leading ? 1 : 0);
        return index >= 0 && index < connections.size() ? connections.get(index) : null;
    }

    int getPosition(ConnectionRef connection) {
        return Math.max(0, connections.indexOf(connection)) + (leading ? 1 : 0);
    }

    @Override
    public int getCount() {
        return connections.size() + (leading ? 1 : 0) + (trailing ? 1 : 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        ConnectionRef connection = getConnection(position);
        if (connection != null) {
            page.setText(ConnectionDetailsFragment.summary(container.getContext(), connection));
        } else {
            page.setText(position == 0 && leading ? R.string.haf_descr_earlier : R.string.haf_descr_later);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is made again when the list changes, since pages move as earlier ones are added.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
