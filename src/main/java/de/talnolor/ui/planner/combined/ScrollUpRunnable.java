/*
 * After entries are added at the start of the connection list, selects the connection before the
 * current one and moves the pager there without animation.
 */
package de.talnolor.ui.planner.combined;

class ScrollUpRunnable implements Runnable {
	final ConnectionRequestCallback owner;

	ScrollUpRunnable(ConnectionRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Stays at 0 when the current connection is not in the list by identity.
		int index = 0;

		for (int i = 0; i < this.owner.owner.connectionList.size(); ++i) {
            if (this.owner.owner.connectionList.get(i) == this.owner.owner.connection) {
                index = i;
            }
        }

        if (this.owner.owner.pagerAdapter != null) {
            this.owner.owner.pagerAdapter.setConnectionList(this.owner.owner.connectionList);
            this.owner.owner.pagerAdapter.notifyDataSetChanged();
        }

		// Index 0 has no predecessor, so the first connection stays selected.
		if (index > 0) {
			--index;
		}

        this.owner.owner.setConnection(this.owner.owner.connectionList.get(index));

		// With a leading page, pager positions are one higher than list indices.
		if (this.owner.owner.connectionList.hasLeadingPage()) {
			++index;
		}

        if (this.owner.owner.connectionPager != null) {
            this.owner.owner.connectionPager.setCurrentItem(index, false);
        }
	}
}
