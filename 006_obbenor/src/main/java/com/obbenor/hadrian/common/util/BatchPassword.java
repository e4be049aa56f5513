/*
 * Reads a passphrase from the system console without echo. When the JVM has no console, for
 * example when input is redirected, it falls back to the component library's getPassword.
 */
package com.obbenor.hadrian.common.util;

import java.io.Console;

/**
 * This is a wrapper around the BatchPassword class in the commonlibs lib that
 * reads from the system console when one is available
 */

public class BatchPassword
{

    /**
     * This prompts for passphrases. If no console is available the commonlibs
     * BatchPassword is used instead.
     * 
     * @param prompt the prompt
     * @return the password, or null if none was read
     */
    public static String getPassword(String prompt)
    {
        Console cons = System.console();
        if (cons == null)
        {
            return com.obbenor.component.common.util.BatchPassphraseObfuscator
                    .getPassword(prompt);
        }
        // The prompt is passed as a format argument, so percent signs in it print literally. A
        // null result means the console reached end of stream.
        char[] pwd = cons.readPassword("[%s]\n", prompt);
        if (pwd == null)
        {
            return null;
        }
        return new String(pwd);
    }

}
