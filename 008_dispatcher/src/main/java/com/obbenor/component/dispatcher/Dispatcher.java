package com.obbenor.component.dispatcher;

public interface Dispatcher
{

  /**
   * Values for handle's type argument. STRING requests must be byte arrays.
   */
  public static final int STRING = 1;

  public static final int OBJECT = 2;

  /**
   * Handles a request within the given dispatch context.
   * @param type
   *          STRING for raw byte requests, OBJECT otherwise.
   * @param request
   *          The request to handle.
   * @param ctx
   *          The context of the request.
   */
  void handle(int type, Object request, DispatchContext ctx);

}
