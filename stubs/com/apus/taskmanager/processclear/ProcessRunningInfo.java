/* Replacement for the maker's task-manager library: one running app with its memory. */
package com.apus.taskmanager.processclear;

public class ProcessRunningInfo {
    public String packageName;
    /** The highest importance of its processes (lower is more important). */
    public int importance;
    /** Memory in KB. */
    public long memorySize;
    public boolean systemApp;

    public boolean isSystemProcess() {
        return systemApp;
    }
}
