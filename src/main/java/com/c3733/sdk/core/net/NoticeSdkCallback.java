package com.c3733.sdk.core.net;

/**
 * The reply of a start-up notice request.
 */
final class NoticeSdkCallback extends ApiCallback {
}
