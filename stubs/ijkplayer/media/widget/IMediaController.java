/* Stand-in for the media-controller interface of ijkplayer's sample widget code (not a published
   artifact): the members the playback SDK's AbstractController implements. */
package ijkplayer.media.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
