/*
 * Adds chaining to Dispatcher so filters form an ordered pipeline.
 */
package com.obbenor.component.dispatcher;

public interface DispatchFilter extends Dispatcher
{
  void setNextFilter(DispatchFilter filter);

}
