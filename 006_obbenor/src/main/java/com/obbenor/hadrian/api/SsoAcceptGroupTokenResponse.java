package com.obbenor.hadrian.api;

/**
 * Response to an SsoAcceptGroupTokenRequest; its messages tell whether the tokens were accepted.
 */
public class SsoAcceptGroupTokenResponse extends AbstractResponse {
}
