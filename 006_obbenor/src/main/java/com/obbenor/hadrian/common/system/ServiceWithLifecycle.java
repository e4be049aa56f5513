/*
 * Gives a service init with its configuration, then start and stop, and each of them may fail.
 */
package com.obbenor.hadrian.common.system;

public interface ServiceWithLifecycle
{

    public void init(Object config) throws Exception;

    public void start() throws Exception;

    public void stop() throws Exception;

}
