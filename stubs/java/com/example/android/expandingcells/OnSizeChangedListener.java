// Stand-in for the expanding-cells sample library (not served by any registry): the listener an
// ExpandingLayout tells its measured height to.
package com.example.android.expandingcells;

public interface OnSizeChangedListener {
    void onSizeChanged(int newHeight);
}
