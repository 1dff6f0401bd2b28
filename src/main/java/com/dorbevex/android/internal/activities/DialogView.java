/*
 * Tracks which of the three evaluation dialog screens is showing.
 */
package com.dorbevex.android.internal.activities;

enum DialogView {
    DEFAULT, POSITIVE, NEGATIVE
}
