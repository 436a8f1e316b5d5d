package org.welberia.callshow.config;

/**
 * Configuration holder of the call-show module.
 */
public class CallShowConfig {
}
