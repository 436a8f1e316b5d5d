/* Stand-in for the locker SDK's click callback. */
package org.galvalor.sdk.callback;

public interface ClickListener {
    void onClick();
}
