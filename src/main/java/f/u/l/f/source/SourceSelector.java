/*
 * Picks playback URLs per role. Each candidate holds one role's URL list, and advance steps a
 * shared index across all candidates, resolving each to a cached URL if one exists, or else to the
 * URL at that index. The field count, the longest list size, bounds how long advance reports
 * progress.
 */
package f.u.l.f.source;

import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.TrackInfo;
import media.cache.PlaybackCacheManager;
import f.u.l.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SourceSelector {
    public List<SourceCandidate> candidates = new ArrayList<>();

    public int index = 0;
    public int count;

    public void addCandidates(List<String> urls, Role role) {
        if (urls == null || urls.size() <= 0) {
            return;
        }
        // count holds the size of the largest non-empty list added so far.
        count = Math.max(count, urls.size());
        candidates.add(new SourceCandidate(urls, role));
    }

    public List<SourceCandidate> getCandidates() {
        return candidates;
    }

    public boolean advance() {
        for (SourceCandidate c : candidates) {
            SourceCandidate.resolve(c, index);
        }
        // Resolves at the current index and then increments. With count 2, calls see index 0 and 1
        // and return true, then index 2 returns false; index keeps growing on later calls.
        if (index++ < count) {
            return true;
        } else {
            return false;
        }
    }

    public static class SourceCandidate {
        public List<String> urls;
        public String url;
        public Role role;

        public SourceCandidate(List<String> urls, Role role) {
            this.urls = urls;
            this.role = role;
        }

        /**
         * Lazy: the first call resolves at index 0, and later calls return whatever the last
         * resolve chose.
         */
        public String getUrl() {
            if (url == null) {
                resolveUrl(0);
            }
            return url;
        }

        // Prefers the first cached url, otherwise falls back to the url at the given index
        private void resolveUrl(int index) {
            TrackInfo info = TrackInfo.create(100);
            info.put("url", url);
            info.put("role", role.name);
            Tracker.track(info);

            // A cached URL wins regardless of index, so once any entry is cached, advancing no
            // longer changes the choice.
            for (String t : urls) {
                if (PlaybackCacheManager.isCached2(t)) {
                    TrackInfo ti = TrackInfo.create(104);
                    ti.put("url", url);
                    ti.put("role", role.name);
                    Tracker.track(ti);
                    url = t;
                    return;
                }
            }

            // When the index is past this list's end, url keeps its previous value, which can be
            // null.
            if (urls.size() > index) {
                url = urls.get(index);
            }
        }

        public static void resolve(SourceCandidate candidate, int index) {
            candidate.resolveUrl(index);
        }
    }

}
