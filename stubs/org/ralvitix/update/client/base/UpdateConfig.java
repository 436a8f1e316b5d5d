/* Stand-in for the update library's options. */
package org.ralvitix.update.client.base;

public class UpdateConfig {
    public static class Option {
        /** How an update found is offered (0: from the store). */
        public int updateStrategy;
    }
}
