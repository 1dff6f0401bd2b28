package de.talnolor.ui.draganddrop.view;

/**
 * Told when the user has marked or unmarked a history tile as favourite.
 */
public interface OnFavoriteClickedListener {

    void onDragEnded(boolean hasFavorite);
}
