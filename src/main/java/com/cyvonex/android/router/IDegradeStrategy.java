package com.cyvonex.android.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A way out for a lost route, registered with the router under a path prefix ("" for the default).
 */
public interface IDegradeStrategy {
    /** Returned when the strategy has handled the route itself: routing stops there. */
    Postcard ENDING_POSTCARD = new Postcard();

    Postcard resolveDegrade(Uri uri);
}
