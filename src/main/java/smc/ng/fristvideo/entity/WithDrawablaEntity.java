/*
 * Wraps the list of ListWithDrawalasInfo records, which is null until filled.
 */
package smc.ng.fristvideo.entity;

import java.util.List;

public class WithDrawablaEntity {

	private List<ListWithDrawalasInfo> record;

	public List<ListWithDrawalasInfo> getRecord() {
		return record;
	}

}
