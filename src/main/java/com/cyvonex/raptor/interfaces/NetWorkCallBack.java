/*
 * Callback contract that reports network connection state changes together with a tip text.
 */
package com.cyvonex.raptor.interfaces;

public interface NetWorkCallBack {
    /**
     * 通知网络连接状态
     * @param state
     */
    public void onConnectionState(LinkState state, String tip);

    /**
     * The three states passed to onConnectionState.
     */
    public enum LinkState {
        /**
         * 正在连接
         */
        CONNECTING,

        /**
         * 已连接
         */
        CONNECTED,

        /**
         * 网络断开
         */
        UNCONNECTED,
    }
}
