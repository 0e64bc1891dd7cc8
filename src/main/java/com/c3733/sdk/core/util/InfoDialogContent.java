package com.c3733.sdk.core.util;

/**
 * The data of a notice dialog (InfoDialog): its type, title and message.
 */
public final class InfoDialogContent {

    /** the kind of notice; 1 = the notice shown after login while the game is in state "2" */
    public int type;
    public String title;
    public String message;
}
