/* Stand-in for the analytics features. */
package org.alex.analytics;

public enum AlexFeature {
    ENABLE_ALEX, ENABLE_NEW_INSTALL_STRATEGY
}
