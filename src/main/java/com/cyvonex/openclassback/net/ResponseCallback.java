/*
 * Receives either the parsed reply or an error code with its text.
 */
package com.cyvonex.openclassback.net;

public interface ResponseCallback <T>{

    void onSuccess(T response);

    void onError(int errorCode, String errorDesc);

}
