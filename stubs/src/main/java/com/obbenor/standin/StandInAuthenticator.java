/*
 * Stand-in for the outside authentication server: its logon check for the dispatcher. Not part of
 * the project's own code.
 */
package com.obbenor.standin;

import com.obbenor.hadrian.common.haas.HaasAuthenticatorService;
import com.obbenor.hadrian.common.haas.HaasPrincipal;
import com.obbenor.hadrian.common.haas.HaasSubject;

/**
 * Administrators of the users file may log on with their password; every other session runs as
 * the anonymous subject.
 */
public class StandInAuthenticator implements HaasAuthenticatorService
{
    private Users users;

    private HaasSubject anonymous;

    public StandInAuthenticator(Users users)
    {
        this.users = users;
        HaasPrincipal principal = new HaasPrincipal();
        principal.setName("anonymous");
        anonymous = new HaasSubject(principal);
    }

    public HaasSubject authenticate(HaasPrincipal principal, String password)
    {
        String name = principal.getName();
        if (users.isAdministrator(name) && users.checkPassword(name, password))
        {
            return new HaasSubject(principal);
        }
        return null;
    }

    public HaasSubject anonymousSubject()
    {
        return anonymous;
    }
}
