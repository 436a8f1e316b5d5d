/* Stand-in for the update ("Guru") library's client: holds its settings and the app's operator. */
package org.ralvitix;

import org.ralvitix.core.GuruLibOperator;
import org.ralvitix.core.GuruSettings;

public final class GuruClient {
    private static final GuruClient INSTANCE = new GuruClient();

    public GuruSettings settings;
    public GuruLibOperator operator;

    public static GuruClient getInstance() {
        return INSTANCE;
    }

    /** Must run before an operator is built: the operator reads these settings. */
    public static void configure(GuruSettings settings) {
        INSTANCE.settings = settings;
    }
}
