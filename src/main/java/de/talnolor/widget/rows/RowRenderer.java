/*
 * Base for renderers that fill one widget list row from a group of entries, within a given pixel
 * width and height.
 */
package de.talnolor.widget.rows;

import android.widget.RemoteViews;

import de.talnolor.data.StationBoardItem;

import java.util.List;

public abstract class RowRenderer {

    protected RowRenderer() {
        // for subclasses only
    }

    public abstract void renderRow(RemoteViews updateView, List<StationBoardItem> items, int cellWidth, int itemHeight);

}
