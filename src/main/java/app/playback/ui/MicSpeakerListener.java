/*
 * Shows which speakers are active. A non-empty list makes studentSpeakText visible with the
 * usernames joined by full-width commas, followed by a speaking suffix. A null or empty list hides
 * the view with GONE.
 */
package app.playback.ui;

import android.view.View;

import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.openclassback.player.PlaybackPlayer2;

import java.util.List;

public class MicSpeakerListener implements PlaybackPlayer2.MicInfoListener {
    public final PlaybackViewController owner;

    public MicSpeakerListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onMicInfo(List<MediaInfo.MicInfoBean> info) {
        if(info != null && info.size() != 0) {
            owner.studentSpeakText.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();

            // The separator goes only between names, never after the last, so names A and B give
            // "A，B 正在说话..."; a null username is appended as "null".
            for(int i = 0; i < info.size(); ++i) {
                sb.append(info.get(i).username);
                if(i < info.size() - 1) {
                    sb.append("，");
                }
            }

            sb.append(" 正在说话...");
            owner.studentSpeakText.setText(sb.toString());
        } else {
            owner.studentSpeakText.setVisibility(View.GONE);
        }
    }
}
