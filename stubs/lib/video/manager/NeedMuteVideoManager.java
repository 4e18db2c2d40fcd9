/* Stand-in for the maker's video library (lib.video, not in the tree): the GSY video manager that keeps a mute
   flag, one per player. */
package lib.video.manager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class NeedMuteVideoManager extends GSYVideoManager {
}
