package com.c3733.sdk.core.ui.input;

/**
 * A form with an email field that a suggestion popup can fill.
 */
public interface EmailForm {

    void setEmail(String email);
}
