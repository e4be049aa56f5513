package com.obbenor.hadrian.api;

/**
 * A placeholder for a host definition, referencing it by name.
 */

public class HostConfigDefRef extends AbstractConfigInfo {

    /**
     * Creates a host configuration definition reference for the host
     * configuration definition with the specified name.
     * 
     * @param name
     *            The name of the host configuration definition
     * @return A host configuration definition reference
     */
    public static HostConfigDefRef fromName(String name) {
        // Only the name is set. The reference carries no host, port or description.
        HostConfigDefRef ref = new HostConfigDefRef();
        ref.setName(name);
        return ref;
    }
}
