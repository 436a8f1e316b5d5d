/* Replacement for the maker's remote-config client, under the name the call-show module uses. */
package org.galvalor.remote.config;

public class RemoteConfigReader extends RemoteConfig {
}
