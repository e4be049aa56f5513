/*
 * Looks up application-wide texts in the ApplicationMessages bundle, for the default locale. A
 * missing bundle or key gives the key wrapped in exclamation marks instead of throwing. For
 * example, a missing key "x" gives "!x!".
 */
package com.obbenor.hadrian.common.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Application-wide texts (product and company names) from the ApplicationMessages bundle. A missing
 * bundle or key never throws: the key is returned in its place.
 */
public class ApplicationMessages
{
    private static final String BUNDLE_NAME = "com.obbenor.hadrian.common.i18n.ApplicationMessages";

    /**
     * Only static lookups are offered, so no instance can be made.
     */
    private ApplicationMessages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            // The bundle is fetched on each call; ResourceBundle caches it after the first load.
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
