package com.c3733.sdk.core.state;

import com.c3733.sdk.core.net.Environment;

/**
 * How the SDK runs: the server environment, and whether the game runs in the cloud.
 */
public final class AppState {

    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    public String getEnvironment() {
        return Environment.RELEASE.name();
    }

    public boolean isInCloud() {
        return false;
    }

    /**
     * Set when another app hosts the game and must end it itself.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * The reduced float menu, for a game played in the cloud: only the user centre, without the
     * gift, VIP and box tabs.
     */
    public boolean isLiteMode() {
        return isInCloud();
    }

    /**
     * Set when the host hides the SDK's customer-service entries; this build has no such host.
     */
    public boolean isHidden() {
        return false;
    }
}
