/* Stand-in for the Athene SDK's stat callback. */
package com.tools.athene.callback;

public interface StatListener {
    void onStat(int id);
}
