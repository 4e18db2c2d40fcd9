package com.cyvonex.playbacksdk.api;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches the media info of a replay from the vps URL the enter-classroom answer gives.
 */
public interface PlaybackReplayService {
    @GET
    Observable<MediaInfoResp> getMediaInfo(@Url String url);
}
