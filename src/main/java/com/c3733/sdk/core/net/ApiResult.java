/*
 * Parses the init reply exactly as ApiResponse does, adding nothing.
 */
package com.c3733.sdk.core.net;

/**
 * The init reply.
 */
public final class ApiResult extends ApiResponse {

    public ApiResult(String text) {
        super(text);
    }
}
