/*
 * Callback that is told when a task ends and whether it succeeded.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

public interface OnTaskCompleteListener {
    void onTaskComplete(boolean success);
}
