/*
 * Picks the playable streams of a broadcast channel for one resource type and returns each as a
 * map with "name", "url" and "streamProtocol" keys. Resources are first filtered by type, by
 * operator value and by one excluded name. They are then collapsed so that each name appears once,
 * keeping the entry with the smallest stream protocol. The result is null, not an empty list, when
 * the channel has no resources or none pass the filter.
 */
package smc.ng.activity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.data.pojo.BroadcastResource;

public class ChannelStreamFilter {
    
    public static List<Map<String, String>> getStreamsByType(BroadcastChannel channel, int streamProtocol) {
        List<Map<String, String>> fetchStreams = null;
        
        if (channel.getResources() != null && !channel.getResources().isEmpty()) {
            List<BroadcastResource> filterStreams = new ArrayList<BroadcastResource>();
            
            // filter streams by resource type
            for (BroadcastResource res : channel.getResources()) {
                // The streamProtocol argument is matched against the resource type here. The
                // resource's own stream protocol is used only for the de-duplication below.
                if (res.getResType() == streamProtocol && res.getOperator() == 2 && !"\u6d41\u7545".equals(res.getResName())) {
                    filterStreams.add(res);
                }
            }
            
            if (filterStreams.size() != 0) {
                // keep one stream per name, preferring the lower streamProtocol value
                fetchStreams = new ArrayList<Map<String,String>>();
                
                int count, priority;
                boolean add;
                
                for (BroadcastResource res : filterStreams) {
                    count = fetchStreams.size();
                    add = true;
                    
                    for (int index = 0; index < count; index++) {
                        Map<String, String> existedStream = fetchStreams.get(index);
                        // Example: resources named A with protocols 3, 1, 2 in that order. 3 is
                        // added, then 1 replaces it (removed and re-appended at the end), then 2
                        // is dropped as not lower. An equal protocol also keeps the earlier entry.
                        if (existedStream.get("name").equals(res.getResName())) {
                            priority = Integer.parseInt(existedStream.get("streamProtocol"));
                            if (res.getStreamProtocol() < priority) {
                                add = true;
                                fetchStreams.remove(index);
                            } else {
                                add = false;
                            }
                            
                            break;
                        }
                        
                        add = true;
                    }
                    
                    if (add) {
                        Map<String, String> stream = new HashMap<String, String>();
                        stream.put("name", res.getResName());
                        stream.put("url", res.getResUrl());
                        stream.put("streamProtocol", res.getStreamProtocol() + "");
                        
                        fetchStreams.add(stream);
                    }
                }
            }
        }
        
        return fetchStreams;
    }
}
