/* Stand-in for the analytics handler class that the tracker is given. */
package com.support;

public class AlexHandler {
}
