package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.base.BackHandler;

/**
 * A page shown in the float menu's panel host. Before a swipe the host asks the page: a locked
 * page keeps the whole gesture for itself (a pager or a web page is under the finger); otherwise
 * a quick right swipe goes back a step through handleBack.
 */
public interface PageController extends BackHandler {

    boolean isLocked();
}
