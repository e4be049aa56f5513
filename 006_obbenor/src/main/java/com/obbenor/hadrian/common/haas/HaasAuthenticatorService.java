package com.obbenor.hadrian.common.haas;

/**
 * Checks logins for the dispatcher.
 */
public interface HaasAuthenticatorService
{
    /**
     * @return the subject of the principal, or null if the password is refused
     */
    HaasSubject authenticate(HaasPrincipal principal, String password);

    /**
     * @return the subject used for sessions that do not log in
     */
    HaasSubject anonymousSubject();
}
