/* Stand-in for Alibaba EMAS Orange's config listener (see OrangeConfig). */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
