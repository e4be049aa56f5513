package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A collection of references to host definitions.
 * 
 */

public class HostConfigDefRefs extends ArrayList<HostConfigDefRef> {

    /**
     * Creates a collection of host definition references.
     */
    public HostConfigDefRefs() {
    }

    /**
     * Creates a collection of host definition references.
     * 
     * @param capacity The initial size of the collection
     */
    public HostConfigDefRefs(int capacity) {
        // Capacity only sizes the backing array. The list still starts empty.
        super(capacity);
    }

    /**
     * Creates a collection of host definition references.
     * 
     * @param col A collection of host definition references
     */
    public HostConfigDefRefs(Collection<HostConfigDefRef> col) {
        // Copies the elements of col in its iteration order. Later changes to col do not affect
        // this list.
        super(col);
    }
}
