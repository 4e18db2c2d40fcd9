/* Stand-in for Alibaba's network SDK session center (anet, not served here): nothing to connect. */
package anet.channel;

import android.content.Context;

public class SessionCenter {
    public static void init(Context context) {
    }
}
