/* Replacement for the maker's task-manager library: one running app with its memory. */
package com.apus.taskmanager.processclear;

import android.graphics.drawable.Drawable;

public class ProcessRunningInfo {
    public String packageName;
    /** The highest importance of its processes (lower is more important). */
    public int importance;
    /** Memory in KB. */
    public long memorySize;
    public boolean systemApp;
    /** The main screen's fields: memory in KB, label and icon, status 101 to clean or 103 kept. */
    public int memory;
    public String label;
    public Drawable icon;
    public int status;

    public boolean isSystemProcess() {
        return systemApp;
    }
}
