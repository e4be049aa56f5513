/*
 * Base for a chained dispatch filter: handle forwards the request unchanged to the next filter,
 * and stops when none is set.
 */
package com.obbenor.component.dispatcher;

public abstract class AbstractDispatchFilter implements DispatchFilter
{

  DispatchFilter nextFilter;

  public AbstractDispatchFilter()
  {
  }

  public void setNextFilter(DispatchFilter filter)
  {
    nextFilter = filter;
  }

  public void handle(int type, Object request, DispatchContext ctx)
  {
    if (nextFilter != null)
      nextFilter.handle(type, request, ctx);
  }
}
