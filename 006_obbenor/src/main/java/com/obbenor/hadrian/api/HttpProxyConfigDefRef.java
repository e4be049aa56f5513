package com.obbenor.hadrian.api;

/**
 * A placeholder for an HTTP proxy definition
 */

public class HttpProxyConfigDefRef extends AbstractConfigInfo {

    /**
     * Create a reference from the name
     * 
     * @param name Name of the HTTP proxy definition that this references
     * @return A reference to an HTTP proxy definition
     */
    public static HttpProxyConfigDefRef fromName(String name) {
        // Only the name is set. The reference carries none of the proxy settings.
        HttpProxyConfigDefRef ref = new HttpProxyConfigDefRef();
        ref.setName(name);
        return ref;
    }
}
