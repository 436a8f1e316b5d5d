/* Stand-in for the module-bundle library's host. */
package com.support;

public class BundleHost {
}
