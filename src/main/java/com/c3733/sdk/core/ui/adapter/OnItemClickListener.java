package com.c3733.sdk.core.ui.adapter;

import com.c3733.sdk.core.util.ToolboxItem;

/**
 * Receives the ToolboxItem item bound to the clicked grid cell.
 */
public interface OnItemClickListener
{
    public abstract void onItemClick(ToolboxItem item);
}
