/*
 * Total count, summed amount and the list of ListSendInfo records. There are getters only, so
 * record is null until it is filled.
 */
package smc.ng.fristvideo.entity;

import java.util.List;

public class SendEntity {

	private int all_count;
	private float sum_amount;
	private List<ListSendInfo> record;

	public int getAll_count() {
		return all_count;
	}

	public float getSum_amount() {
		return sum_amount;
	}

	public List<ListSendInfo> getRecord() {
		return record;
	}

}
