package com.c3733.sdk.core.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;

import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.FloatViewController;
import com.c3733.sdk.core.ui.floatview.FloatWindow;
import com.c3733.sdk.core.util.TurnOverManager;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * Owns the float ball of the logged-in user and the float menu its tap opens. A logout takes
 * both away.
 */
public final class FloatManager implements DialogInterface.OnDismissListener {

    private static final FloatManager instance = new FloatManager();

    private Activity activity;
    private FloatViewController floatWindow;
    private FloatMenuView menu;
    private final LogoutReceiver logoutReceiver = new LogoutReceiver(this);

    public static FloatManager getInstance() {
        return instance;
    }

    /**
     * Shows the ball on the activity, at its saved place. A ball shown on another activity is
     * taken away first.
     */
    public void show(Activity activity) {
        if (floatWindow != null && this.activity == activity) {
            floatWindow.expand();
            return;
        }
        hide();
        this.activity = activity;
        floatWindow = new FloatWindow(activity);
        floatWindow.show();
        floatWindow.expand();
        TurnOverManager.getInstance().start(activity);
        LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("action.logout"));
    }

    /**
     * Takes the ball and the menu away.
     */
    public void hide() {
        LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
        TurnOverManager.getInstance().stop();
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
        if (floatWindow != null) {
            floatWindow.destroy();
            floatWindow = null;
        }
        activity = null;
    }

    /**
     * Opens the float menu over the game; the ball shows whole behind it and tucks away again
     * once the menu is closed.
     */
    public void showMenu() {
        if (activity == null) {
            return;
        }
        if (menu == null) {
            menu = new FloatMenuView(activity);
        }
        menu.show();
        menu.setOnDismissListener(this);
        floatWindow.onPause();
    }

    /**
     * Fetches the user again for an open menu, so its user centre shows the current account.
     */
    public void refreshMenu() {
        if (menu != null) {
            menu.refreshUserCenter();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (floatWindow != null) {
            floatWindow.expand();
        }
    }
}
