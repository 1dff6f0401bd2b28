// Stand-in for the expanding-cells sample library (not served by any registry): one list item
// with its collapsed height, its expanded state and the expanded height its
// ExpandingLayout last measured.
package com.example.android.expandingcells;

public class ExpandableListItem implements OnSizeChangedListener {
    private final String title;
    private final int imgResource;
    private final int collapsedHeight;
    private final String text;
    private boolean expanded;
    private int expandedHeight = -1;

    public ExpandableListItem(String title, int imgResource, int collapsedHeight, String text) {
        this.title = title;
        this.imgResource = imgResource;
        this.collapsedHeight = collapsedHeight;
        this.text = text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    /** The height of the expanding part, or -1 before it was first laid out. */
    public int getExpandedHeight() {
        return expandedHeight;
    }

    @Override
    public void onSizeChanged(int newHeight) {
        expandedHeight = newHeight;
    }
}
