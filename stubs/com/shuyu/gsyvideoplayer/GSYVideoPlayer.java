// Stand-in for the GSY video player library (a player: not rebuilt). Nothing here plays through
// it, so there is no video of its to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoPlayer {

	public static void releaseAllVideos() {
	}
}
