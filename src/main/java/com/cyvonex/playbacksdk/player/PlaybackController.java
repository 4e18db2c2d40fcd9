/*
 * Drives one BaseMediaPlayer per VKVideoView as a single player. Commands fan out to every player
 * in the list. Queries combine the answers: all-true for buffering and prepare, any-true for
 * playing, and the smallest positive position. setUrls must run before prepare, because prepare
 * reads the stored candidates. setUrls also rebuilds the player list to the roles that have a
 * candidate, and prepare then gives each player its role's URL through the cache proxy.
 * getMinAndMaxPosition and getSyncInfo measure the drift between players so a caller can resync
 * them. The players list is replaced by setUrls and emptied by release.
 */
package com.cyvonex.playbacksdk.player;

import androidx.annotation.RequiresApi;

import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.player.media.VKMediaPlayer;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import media.cache.PlaybackCacheManager;
import f.u.l.f.source.SourceSelector;
import f.u.l.f.sync.SyncInfo;
import f.u.l.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackController implements IVKPlaybackController {

    /**
     * Shared by every method; setUrls swaps in a filtered list and release empties it.
     */
    public List<BaseMediaPlayer> players;
    /**
     * Null until setUrls runs, so prepare fails if called first.
     */
    public List<SourceSelector.SourceCandidate> videoUrls;

    /**
     * One player per view, in view order, each tagged with that view's role.
     */
    public PlaybackController(List<VKVideoView> vkVideoViews) {
        players = new ArrayList<>();
        for (VKVideoView videoView :vkVideoViews) {
            players.add(VKMediaPlayer.createPlayer(videoView,videoView.role));
        }
    }

    @Override
    public boolean bufferEnd(IMediaPlayer mediaPlayer) {
        // Every player is asked, with no early exit, so each one sees the buffer-end event; the
        // result is true only when all of them report true.
        boolean result = true;
        for (BaseMediaPlayer player: players) {
            if (!player.bufferEnd(mediaPlayer)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void bufferStart(IMediaPlayer mediaPlayer) {
        for (BaseMediaPlayer player: players) {
            player.bufferStart(mediaPlayer);
        }
    }

    @Override
    public void checkPlayer() {
        for (BaseMediaPlayer player :players) {
            player.checkPlayer();
        }
    }

    @Override
    public void loadRoom(String playbackUrl) {

    }

    @Override
    public void retry() {

    }

    @Override
    public void retryCourse() {

    }

    @Override
    public int getBufferPercentage() {
        //todo 当有缓冲进度的时候，该逻辑需要重新设计
        int currentPosition = 0;
        // Same rule as getCurrentPosition, applied to buffer percentages.
        for (BaseMediaPlayer player: players) {
            int temp = player.getBufferPercentage();
            if (currentPosition == 0) {
                currentPosition = temp;
            } else {
                if (temp > 0 && temp < currentPosition) {
                    currentPosition = temp;
                }
            }
        }
        return currentPosition;
    }

    @Override
    public int getCurrentPosition() {
        // The first value is taken as is; while the result is still 0, the next value replaces it;
        // after that, only positive smaller values do. Example: positions 0, 5000, 4200 give 0,
        // then 5000, then 4200. With no players the result is 0.
        int currentPosition = 0;
        for (BaseMediaPlayer player: players) {
            int temp = player.getCurrentPosition();
            if (currentPosition == 0) {
                currentPosition = temp;
            } else {
                if (temp > 0 && temp < currentPosition) {
                    currentPosition = temp;
                }
            }
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        if (players.size() == 0) {
            return 0;
        }
        // The first player's duration stands for the whole group; with no players it returns 0.
        return players.get(0).getDuration();
    }

    @Override
    public String getMediaName(IMediaPlayer mediaPlayer) {
        for (BaseMediaPlayer player : players) {
            // Players are matched by identity, so listeners that receive a raw IMediaPlayer can
            // learn its role here; unmatched players give "Unknown".
            if (player.getMediaPlayer() == mediaPlayer) {
                return player.role.name;
            }
        }
        return "Unknown";
    }

    @Override
    public int[] getMinAndMaxPosition() {
        // min is the smallest positive position, or 0 if none is positive; max is the largest
        // position seen. Example: 0, 3000, 3500 gives {3000, 3500}.
        int minPosition = 0;
        int maxPosition = 0;
        for (BaseMediaPlayer player: players) {
            int temp = player.getCurrentPosition();
            if (temp > 0 && (minPosition == 0 || temp < minPosition)) {
                minPosition = temp;
            }
            if (maxPosition ==0 || temp > maxPosition) {
                maxPosition = temp;
            }
        }
        return new int[]{minPosition,maxPosition};
    }

    @Override
    public SyncInfo getSyncInfo() {
        // The drift is max minus min. Example: 10000 and 13000 give 3000, over 2000, so the result
        // is create(0, 10000). Example: 10000 and 10500 give 500, so the result is a type-1 info
        // with one target for the second player, at 500. A drift of 100 or less returns null,
        // which callers must handle.
        int[] position = getMinAndMaxPosition();
        int min = position[0];
        int max = position[1];
        int delta = max - min;
        if (delta > 2000) {
            return SyncInfo.create(0, min);
        } else if (delta > 100) {
            SyncInfo result = SyncInfo.create(1, 0);
            for (BaseMediaPlayer player : players) {
                int temp = player.getCurrentPosition();
                temp -= min;
                // Players at or behind min get no target; only those ahead are listed, each with
                // its lead over min.
                if (temp > 0) {
                    result.addTarget(SyncInfo.SyncTarget.create(player, temp));
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        // True as soon as any single player is playing.
        for (BaseMediaPlayer player: players) {
            if (player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPrepared(IMediaPlayer iMediaPlayer) {
        // setPrepared is called on every player with the one that just reported, without stopping
        // early; the group counts as prepared only when every player returns true, and each player
        // that is not ready is logged.
        boolean result = true;
        for (BaseMediaPlayer player: players) {
            if (!player.setPrepared(iMediaPlayer)) {
                result = false;
                Logger2.error(player.role + " isPrepared---------false");
            }
        }
        return result;
    }

    @Override
    public void pause() {
        for (BaseMediaPlayer player: players) {
            player.pause();
        }
    }

    @Override
    public void playerWait(IMediaPlayer mediaPlayer) {
        // Pauses only the player that reported, not the group.
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        // Roles are compared by reference; a player is given a proxied URL from every candidate
        // whose role matches its own.
        for (BaseMediaPlayer player : players) {
            for (SourceSelector.SourceCandidate candidate : videoUrls) {
                if (candidate.role == player.role) {
                    player.setUrl(PlaybackCacheManager.getProxyUrl2(candidate.getUrl()));
                }
            }
        }
    }

    @Override
    public void release() {
        for (BaseMediaPlayer player: players) {
            player.release();
        }
        // After clearing, every fan-out call becomes a no-op and getDuration returns 0.
        players.clear();
    }

    @Override
    @RequiresApi(api = 18)
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * 拖动
     * @param pos
     */
    @Override
    public void seekTo(int pos) {
        // Every player gets the same absolute position.
        for (BaseMediaPlayer player: players) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        for (BaseMediaPlayer player: players) {
            // The same listener is shared by all players; it receives the individual IMediaPlayer,
            // which getMediaName can map back to a role.
            player.setOnCompletionListener(onCompletionListener);
        }
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        for (BaseMediaPlayer player: players) {
            player.setOnErrorListener(errorListener);
        }
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        for (BaseMediaPlayer player: players) {
            player.setOnInfoListener(onInfoListener);
        }
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        for (BaseMediaPlayer player: players) {
            player.setOnPreparedListener(onPreparedListener);
        }
    }

    @Override
    public void setUrls(List<SourceSelector.SourceCandidate> urls) {
        // The candidates are kept for prepare, and players whose role no candidate matches are
        // dropped from the list.
        this.videoUrls = urls;
        List<BaseMediaPlayer> temp = new ArrayList<>();
        for (BaseMediaPlayer player: players) {
            for (SourceSelector.SourceCandidate candidate : urls) {
                if (player != null && player.role == candidate.role) {
                    // A player is added once per matching candidate, so two candidates with the
                    // same role put that player in the list twice.
                    temp.add(player);
                }
            }
        }
        players = temp;
    }

    @Override
    public void start() {
        for (BaseMediaPlayer player: players) {
            player.start();
        }
    }

    @Override
    public List<PPTInfo> getPPTInfo() {
        return null;
    }

    @Override
    public long getStartTime() {
        return 0;
    }
}
