package com.cyvonex.iscp.httpserve.httpframe.model;

/**
 * The data of a token reply.
 */
public class TokenResponse {
    public String token;
}
