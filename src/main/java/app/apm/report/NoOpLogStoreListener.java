/*
 * Log store listener that ignores both error and full-store notifications.
 */
package app.apm.report;

import cn.com.cyvonex.log.LogStore;

public final class NoOpLogStoreListener implements LogStore.LogStoreListener {
    @Override
    public void onError() {

    }

    @Override
    public void onFull(String path, boolean max) {

    }
}
