/*
 * Holds the child views of one inflated ticket row, found by id once in the constructor; the
 * adapter stores it as the row's tag so a recycled row is rebound without searching its view tree
 * again.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import be.ralvorio.ilisa.R;

import com.example.android.expandingcells.ExpandingLayout;

class ViewCache {
	final TextView mLineOne;
	final TextView mLineTwo;
	final TextView mLineThree;
	final TextView mLineThreeRight;
	final Button mNewBtn;
	final Button mDeleteBtn;
	final Button mDetailBtn;
	final ExpandingLayout mExpandingLayout;

	ViewCache(View view) {
		mLineOne = (TextView) view.findViewById(R.id.line_one);
		mLineTwo = (TextView) view.findViewById(R.id.line_two);
		// The third-line fields are bound to the line_four and line_four_right views.
		mLineThree = (TextView) view.findViewById(R.id.line_four);
		mLineThreeRight = (TextView) view.findViewById(R.id.line_four_right);
		mNewBtn = (Button) view.findViewById(R.id.btn_reuse_information);
		mDeleteBtn = (Button) view.findViewById(R.id.btn_delete_ticket);
		mDetailBtn = (Button) view.findViewById(R.id.btn_show_details);
		mExpandingLayout = (ExpandingLayout) view.findViewById(R.id.expanding_layout);
	}
}
