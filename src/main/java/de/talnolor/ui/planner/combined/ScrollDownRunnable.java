/*
 * After the connection list is extended at its end, selects the connection that follows the
 * current one and moves the pager there without animation.
 */
package de.talnolor.ui.planner.combined;

class ScrollDownRunnable implements Runnable {
	final ConnectionRequestCallback owner;

	ScrollDownRunnable(ConnectionRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        // Falls back to the last index when the current connection is not found. The comparison is
        // by identity, and the last match wins.
        int index = this.owner.owner.connectionList.size() - 1;

        for (int i = 0; i < this.owner.owner.connectionList.size(); ++i) {
            if (this.owner.owner.connectionList.get(i) == this.owner.owner.connection) {
                index = i;
            }
        }

        if (this.owner.owner.pagerAdapter != null) {
            this.owner.owner.pagerAdapter.setConnectionList(this.owner.owner.connectionList);
            this.owner.owner.pagerAdapter.notifyDataSetChanged();
        }

		if (index < this.owner.owner.connectionList.size() - 1) {
			++index;
		}

        this.owner.owner.setConnection(this.owner.owner.connectionList.get(index));

		// A leading page shifts pager positions by one, so list index 3 becomes page 4.
		if (this.owner.owner.connectionList.hasLeadingPage()) {
			++index;
		}

        if (this.owner.owner.connectionPager != null) {
            this.owner.owner.connectionPager.setCurrentItem(index, false);
        }
	}
}
