/* Stand-in for the update library's settings, as GuruClient.configure takes them. */
package org.ralvitix.core;

import org.ralvitix.openapi.GuruCleaner;

public class GuruSettings {
    public Class<? extends GuruCleaner> cleanerClass = GuruCleaner.class;
    public boolean handlerEnabled;
    public String storageDir;
}
