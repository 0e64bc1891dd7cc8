package com.c3733.sdk.core.net;

/**
 * The result of a file upload.
 */
public abstract class UploadCallback extends ApiCallback {
}
