/*
 * Stand-in for the outside authentication server: the users it knows, read from a plain properties
 * file. Not part of the project's own code.
 */
package com.obbenor.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The users file: {@code <user>.password}, {@code <user>.profiles} (comma list of the
 * authentication profiles the user may be checked under, {@code *} for any) and, for
 * administrators who may log on, {@code <user>.permissions} (comma list of
 * {@code type:resource:action}, {@code *} for any part).
 */
public class Users
{
    private Properties users = new Properties();

    public Users(String file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            users.load(in);
        } finally
        {
            in.close();
        }
    }

    public boolean checkPassword(String user, String password)
    {
        String known = user == null ? null : users.getProperty(user + ".password");
        return known != null && known.equals(password);
    }

    public boolean hasProfile(String user, String profile)
    {
        List<String> profiles = list(user + ".profiles");
        return profiles.contains("*") || profiles.contains(profile);
    }

    public boolean isAdministrator(String user)
    {
        return !getPermissions(user).isEmpty();
    }

    public List<String> getPermissions(String user)
    {
        return list(user + ".permissions");
    }

    private List<String> list(String key)
    {
        List<String> values = new ArrayList<String>();
        String value = users.getProperty(key);
        if (value != null)
        {
            for (String item : value.split(","))
            {
                if (item.trim().length() > 0)
                {
                    values.add(item.trim());
                }
            }
        }
        return values;
    }
}
