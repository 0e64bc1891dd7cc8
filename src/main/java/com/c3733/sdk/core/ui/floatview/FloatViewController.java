package com.c3733.sdk.core.ui.floatview;

/**
 * The float ball as its owner (FloatManager) drives it.
 */
public interface FloatViewController {

    /**
     * Adds the ball's windows to the activity. The ball is added hidden; expand shows it.
     */
    void show();

    /**
     * Shows the whole ball and starts the timer that tucks it away.
     */
    void expand();

    /**
     * The float menu is open over the game: the ball is shown whole behind it.
     */
    void onPause();

    /**
     * Removes every window and stops listening.
     */
    void destroy();
}
