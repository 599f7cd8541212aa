/*
 * Row adapter for reservations, built on SelectableAdapter. Rows come from ContentRow.bind with
 * the programme name, the channel plus the time, and the channel logo. A checked row shows a "✔ "
 * prefix on its title instead of a separate mark, so a toggle redraws the whole list through
 * notifyDataSetChanged.
 */
package smc.ng.activity.my.reserve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ng.core.view.adapter.ContentRow;
import com.ng.custom.util.image.ImageLoader;

import java.util.List;

import smc.ng.activity.my.SelectableAdapter;
import smc.ng.data.pojo.ReserveInfo;

/**
 * 预约的节目：频道台标、节目名与时间；编辑时点一行勾选它
 */
class ReserveAdapter extends SelectableAdapter<ReserveInfo> {

	private final Context context;

	ReserveAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
	}

	@Override
	protected int idOf(ReserveInfo item) {
		return item.getId();
	}

	void setReserves(List<ReserveInfo> reserves) {
		// Goes through setItems, so a new list also clears the checks.
		setItems(reserves);
	}

	ReserveInfo getReserve(int position) {
		return items.get(position);
	}

	void deleteSelected() {
		removeSelected();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReserveInfo reserve = items.get(position);
		View row = ContentRow.bind(context, convertView, (selected.contains(reserve) ? "✔ " : "") + reserve.getReservecontent(),
				reserve.getChannelname() + "  " + reserve.getReservetime(), reserve.getChannelimg(), false);
		// The listener is set on every bind because rows are recycled. In edit mode the whole row
		// toggles; otherwise the listener is removed and the row made unclickable, so a reused row
		// cannot keep an edit-mode handler.
		if (isEditMode()) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(reserve);
					notifyDataSetChanged();
				}
			});
		} else {
			row.setOnClickListener(null);
			row.setClickable(false);
		}
		return row;
	}
}
