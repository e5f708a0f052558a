package com.alritor.appmanager.listeners;

/**
 * Defines what happens when a section gets attached.
 */
public interface OnSectionAttachedListener {
    /**
     * Performs necessary action when a section at a given position gets attached.
     *
     * @param position The position of the section.
     */
    void onSectionAttached(int position);
}
