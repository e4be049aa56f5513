/*
 * Stand-in for the outside authentication server: its permission check for the dispatcher. Not
 * part of the project's own code.
 */
package com.obbenor.standin;

import com.obbenor.hadrian.api.HaasResourcePermission;
import com.obbenor.hadrian.common.haas.HaasAuthorizerService;
import com.obbenor.hadrian.common.haas.HaasSubject;

/**
 * The anonymous subject may only ask for authentication; a logged-on administrator holds the
 * permissions the users file gives it.
 */
public class StandInAuthorizer implements HaasAuthorizerService
{
    private static final HaasResourcePermission AUTHENTICATE = HaasResourcePermission.from("authentication", "*", "execute");

    private Users users;

    private HaasSubject anonymous;

    public StandInAuthorizer(Users users, HaasSubject anonymous)
    {
        this.users = users;
        this.anonymous = anonymous;
    }

    public boolean authorize(HaasSubject subject, HaasResourcePermission permission)
    {
        if (subject == anonymous)
        {
            return AUTHENTICATE.equals(permission);
        }
        for (String granted : users.getPermissions(subject.getPrincipal().getName()))
        {
            if (implies(granted.split(":"), permission))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean implies(String[] granted, HaasResourcePermission permission)
    {
        String[] asked = { permission.getType(), permission.getResource(), permission.getAction() };
        if (granted.length != asked.length)
        {
            return false;
        }
        for (int i = 0; i < asked.length; i++)
        {
            if (!granted[i].equals("*") && !granted[i].equals(asked[i]))
            {
                return false;
            }
        }
        return true;
    }
}
