/* Stand-in for the locker SDK's stat callback. */
package org.galvalor.sdk.stat;

public interface StatListener {
    void onStat(int id);
}
