/*
 * Wraps the principal of a session's user. The principal is fixed at construction and may be null,
 * because nothing checks it.
 */
package com.obbenor.hadrian.common.haas;

/**
 * An authenticated (or anonymous) user of a session, as bound to the session by the dispatcher.
 */
public class HaasSubject
{
    private HaasPrincipal principal;

    public HaasSubject(HaasPrincipal principal)
    {
        this.principal = principal;
    }

    public HaasPrincipal getPrincipal()
    {
        return principal;
    }
}
