/*
 * Receives the position of the clicked row from ContentAdapter.
 */
package com.ng.core.view.adapter;

public interface ContentClickListener {
	void onContentClick(int position);
}
