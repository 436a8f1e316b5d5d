/* Stand-in for the Athene SDK: it keeps its stat listener. */
package com.tools.athene;

import com.tools.athene.callback.StatListener;

public final class AtheneSdk {
    public static StatListener statListener;

    public static void setStatListener(StatListener listener) {
        statListener = listener;
    }
}
