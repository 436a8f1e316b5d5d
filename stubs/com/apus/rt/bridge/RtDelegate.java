/* Stand-in for the runtime library's delegate. */
package com.apus.rt.bridge;

public class RtDelegate {
}
