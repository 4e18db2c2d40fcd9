/*
 * Receives the media info response for a session and sets the player up from it: it parses the
 * data, builds a fresh SourceSelector of teacher and student urls, hands the info to the playback
 * manager and prepares the player. On error it stops progress updates and reports the code and
 * message. Both paths notify the client, with the session id, only when the client implements
 * IVpsPlaybackCallback.
 */
package media.player;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;
import com.cyvonex.playbacksdk.player.Role;

import f.u.l.logging.Logger2;
import f.u.l.f.source.SourceSelector;

public class PlaybackRequestCallback implements IReqCallback<MediaInfoResp> {

    public final String sessionId;
    public final PlaybackPlayer player;

    public PlaybackRequestCallback(PlaybackPlayer player, String sessionId) {
        this.player = player;
        this.sessionId = sessionId;
    }

    @Override
    public void onResponse(MediaInfoResp response) {
        player.mediaInfo = MediaInfo.parse(response.data);
        // register the teacher and student urls as candidates
        player.urlManager = new SourceSelector();

        // Entries whose role matches neither the TEACHER nor the STUDENT name are skipped, and
        // urls are added in media list order.
        for (int i = 0; i < player.mediaInfo.media.size(); i++) {
            if (Role.TEACHER.name.equals(player.mediaInfo.media.get(i).role)) {
                player.urlManager.addCandidates(player.mediaInfo.media.get(i).url, Role.TEACHER);
            }
            else if (Role.STUDENT.name.equals(player.mediaInfo.media.get(i).role)) {
                player.urlManager.addCandidates(player.mediaInfo.media.get(i).url, Role.STUDENT);
            }
        }

        player.playbackManager.setMediaInfo(player.mediaInfo);

        // prepare is called only after the selector and the playback manager hold the new info.
        player.prepare();

        if (player.clientCallback instanceof IVpsPlaybackCallback) {
            ((IVpsPlaybackCallback) player.clientCallback).onVpsRequestSucc(response.code, sessionId);
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger2.error("loadRoom onError:" + code + "msg:" + msg);
        player.stopUpdateProgress();
        player.sendCallbackError(code, msg);
        if (player.clientCallback instanceof IVpsPlaybackCallback) {
            ((IVpsPlaybackCallback) player.clientCallback).onVpsRequestError(code, sessionId, msg);
        }
    }
}
