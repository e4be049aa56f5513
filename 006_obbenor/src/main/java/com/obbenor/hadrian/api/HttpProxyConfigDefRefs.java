package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.Collection;

/**
 *  A collection of references to HTTP proxy definitions
 */

public class HttpProxyConfigDefRefs extends ArrayList<HttpProxyConfigDefRef> {

    /**
     * Create a collection of references to HTTP proxy definitions
     */
    public HttpProxyConfigDefRefs() {
    }

    /**
     * Create a collection of references to HTTP proxy definitions
     * 
     * @param capacity Number of proxy definitions in the collection
     */
    public HttpProxyConfigDefRefs(int capacity) {
        // Capacity only sizes the backing array. It is not a count of definitions, and the list
        // starts empty.
        super(capacity);
    }

    /**
     * Create a collection of references to HTTP proxy definitions
     * 
     * @param col The collection of proxy defs
     */
    public HttpProxyConfigDefRefs(Collection<HttpProxyConfigDefRef> col) {
        // Copies the elements of col in its iteration order. Later changes to col do not affect
        // this list.
        super(col);
    }
}
