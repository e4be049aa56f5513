/*
 * A mutable holder of a user's name, which is null until setName is called.
 */
package com.obbenor.hadrian.common.haas;

/**
 * The named identity of a user.
 */
public class HaasPrincipal
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
