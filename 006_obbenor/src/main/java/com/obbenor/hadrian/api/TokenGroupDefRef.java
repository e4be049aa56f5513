package com.obbenor.hadrian.api;

/**
 * Reference object for a Token Group definition.
 *
 */
public class TokenGroupDefRef extends AbstractConfigInfo
{   
	/**
	 * @param name the token group name.
	 */
	public static TokenGroupDefRef fromName(String name)
	{
		// The reference carries only the given name, and nothing else is set here.
		TokenGroupDefRef ref = new TokenGroupDefRef();
		ref.setName(name);
		return ref;
	}

}
