package smc.ng.data.pojo;

import java.util.List;

public class BroadcastChannel {

	private List<BroadcastResource> resources;

	public List<BroadcastResource> getResources() {
		return resources;
	}

}
