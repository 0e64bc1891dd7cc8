package com.c3733.sdk.listener;

/**
 * The game's answer to the SDK's exit dialog.
 */
public interface OnExitListener {

    /** The player chose to leave: the game saves what it must; the SDK then ends the process. */
    void onExit();

    /** The player went back to the game. */
    void onBackGame();
}
