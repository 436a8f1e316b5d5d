/* Stand-in for the update library's filter of expired files: files last changed more than a week before "now". */
package org.ralvitix.util;

import java.io.File;
import java.io.FileFilter;

public class ExpiredFileFilter implements FileFilter {
    public static final long EXPIRY = 7 * 24 * 3600 * 1000L;
    private final long now;

    public ExpiredFileFilter(long now) {
        this.now = now;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && now - file.lastModified() > EXPIRY;
    }
}
