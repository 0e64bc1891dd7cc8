package com.c3733.sdk.core.ui.adapter;

/**
 * Marker interface with no methods. RecordAdapter only stores an instance.
 */
public abstract interface SelectionListener
{
}
