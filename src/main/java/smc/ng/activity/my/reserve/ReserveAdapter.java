package smc.ng.activity.my.reserve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ng.core.view.adapter.ContentRow;
import com.ng.custom.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import smc.ng.data.pojo.ReserveInfo;

/**
 * 预约的节目：频道台标、节目名与时间；编辑时点一行勾选它
 */
class ReserveAdapter extends BaseAdapter {

	private final Context context;
	private List<ReserveInfo> reserves = new ArrayList<ReserveInfo>();
	private final Set<ReserveInfo> selected = new HashSet<ReserveInfo>();
	private boolean editMode;

	ReserveAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
	}

	void setReserves(List<ReserveInfo> reserves) {
		this.reserves = reserves;
		notifyDataSetChanged();
	}

	ReserveInfo getReserve(int position) {
		return reserves.get(position);
	}

	boolean isEditMode() {
		return editMode;
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		selected.clear();
		notifyDataSetChanged();
	}

	int[] getSelectedIds() {
		int[] ids = new int[selected.size()];
		int i = 0;
		for (ReserveInfo reserve : selected) {
			ids[i++] = reserve.getId();
		}
		return ids;
	}

	void deleteSelected() {
		for (Iterator<ReserveInfo> it = reserves.iterator(); it.hasNext();) {
			if (selected.contains(it.next())) {
				it.remove();
			}
		}
		selected.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reserves.size();
	}

	@Override
	public Object getItem(int position) {
		return reserves.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReserveInfo reserve = reserves.get(position);
		View row = ContentRow.bind(context, convertView, (selected.contains(reserve) ? "✔ " : "") + reserve.getReservecontent(),
				reserve.getChannelname() + "  " + reserve.getReservetime(), reserve.getChannelimg(), false);
		if (editMode) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!selected.remove(reserve)) {
						selected.add(reserve);
					}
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
