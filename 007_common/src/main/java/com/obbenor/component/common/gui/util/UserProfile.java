/*
 * Reads and writes string settings in the Properties that ResourcesFactory holds as the user
 * profile, and stores the whole set to the profile file after each change. Values are
 * comma-separated lists, parsed back by split and toInts. Sizes and the current layout name go
 * through setValue, which writes only on a real change. setColumnLayout and removeColumnLayout
 * edit several keys and store once at the end. Every method does nothing, or returns empty or
 * null, when no profile is loaded.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.util.FileUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Per-user settings kept in the user profile of ResourcesFactory: saved dialog sizes and the
 * column layouts of each table. Every change is written back to the profile file. Without a
 * loaded profile nothing is remembered.
 * <P>
 * Keys: "frameSize.&lt;key&gt;" = "width,height"; "&lt;table&gt;.layouts" = the layout names;
 * "&lt;table&gt;.layout.&lt;name&gt;" = the column tags; "&lt;table&gt;.layout.&lt;name&gt;.widths" = the
 * column widths; "&lt;table&gt;.columnLayoutName" = the layout last shown. The empty name holds
 * the unnamed layout and is not listed.
 */
public class UserProfile
{
    /**
     * Shared empty result of split; a zero-length array has no slots to change, so one instance
     * serves every caller.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private UserProfile()
    {
    }

    /**
     * Get the saved size of a dialog or frame.
     * @param key size key
     * @return the size, or null when none is saved
     */
    public static Dimension getInternalFrameSize(String key)
    {
        int[] size = toInts(getValue("frameSize." + key));
        // "800,600" gives Dimension(800, 600), while "800", "800,600,1" or "800,x" give null,
        // because toInts returns the wrong count or an empty array.
        if (size.length != 2)
        {
            return null;
        }
        return new Dimension(size[0], size[1]);
    }

    /**
     * Save the size of a dialog or frame.
     * @param key size key
     * @param size the size
     */
    public static void setInternalFrameSize(String key, Dimension size)
    {
        // A null size is ignored and the saved size is kept.
        if (size != null)
        {
            setValue("frameSize." + key, size.width + "," + size.height);
        }
    }

    /**
     * Get the names of the saved layouts of a table.
     * @param tableName table name
     * @return the layout names, never null
     */
    public static String[] getColumnLayoutNames(String tableName)
    {
        return split(getValue(tableName + ".layouts"));
    }

    /**
     * Get the column tags of a saved layout.
     * @param tableName table name
     * @param layoutName layout name
     * @return the tags, or null when no such layout is saved
     */
    public static String[] getColumnLayout(String tableName, String layoutName)
    {
        String value = getValue(tableName + ".layout." + layoutName);
        // An empty stored value still means a saved layout and gives an empty array, while a
        // missing key gives null.
        return value == null ? null : split(value);
    }

    /**
     * Get the column widths of a saved layout.
     * @param tableName table name
     * @param layoutName layout name
     * @return the widths, empty when none are saved
     */
    public static int[] getColumnWidths(String tableName, String layoutName)
    {
        return toInts(getValue(tableName + ".layout." + layoutName + ".widths"));
    }

    /**
     * Save a layout and make it the one shown next time.
     * @param tableName table name
     * @param layoutName layout name, "" for the unnamed layout
     * @param tags column tags in view order
     * @param widths column widths, or null
     */
    public static void setColumnLayout(String tableName, String layoutName, String[] tags, int[] widths)
    {
        Properties profile = getProfile();
        if (profile == null)
        {
            return;
        }
        profile.setProperty(tableName + ".layout." + layoutName, String.join(",", tags));
        // Widths are stored only when given; a null leaves any widths saved earlier under this
        // name.
        if (widths != null)
        {
            profile.setProperty(tableName + ".layout." + layoutName + ".widths",
                Arrays.stream(widths).mapToObj(String::valueOf).collect(Collectors.joining(",")));
        }
        // The unnamed layout "" is saved but kept out of the names list. A new name is appended,
        // and an existing one is not repeated.
        if (layoutName.length() > 0)
        {
            List<String> names = new ArrayList<String>(Arrays.asList(getColumnLayoutNames(tableName)));
            if (!names.contains(layoutName))
            {
                names.add(layoutName);
                profile.setProperty(tableName + ".layouts", String.join(",", names));
            }
        }
        // Written directly, so saving any layout also makes it the one the table restores next.
        profile.setProperty(tableName + ".columnLayoutName", layoutName);
        // One store covers all the keys changed above.
        save();
    }

    /**
     * Delete a saved layout.
     * @param tableName table name
     * @param layoutName layout name
     */
    public static void removeColumnLayout(String tableName, String layoutName)
    {
        Properties profile = getProfile();
        if (profile == null)
        {
            return;
        }
        profile.remove(tableName + ".layout." + layoutName);
        profile.remove(tableName + ".layout." + layoutName + ".widths");
        List<String> names = new ArrayList<String>(Arrays.asList(getColumnLayoutNames(tableName)));
        names.remove(layoutName);
        // The names list is rewritten even when the name was not in it; remove drops only its
        // first match.
        profile.setProperty(tableName + ".layouts", String.join(",", names));
        // Checked before the store, so the current-layout entry is removed only when it named the
        // deleted layout.
        if (layoutName.equals(getCurrentLayoutName(tableName)))
        {
            profile.remove(tableName + ".columnLayoutName");
        }
        save();
    }

    /**
     * Get the name of the layout last shown for a table.
     * @param tableName table name
     * @return the layout name, or null
     */
    public static String getCurrentLayoutName(String tableName)
    {
        return getValue(tableName + ".columnLayoutName");
    }

    /**
     * Remember the layout shown for a table.
     * @param tableName table name
     * @param layoutName layout name
     */
    public static void setCurrentLayoutName(String tableName, String layoutName)
    {
        setValue(tableName + ".columnLayoutName", layoutName);
    }

    private static Properties getProfile()
    {
        return ResourcesFactory.getInstance().getUserProfile();
    }

    private static String getValue(String key)
    {
        Properties profile = getProfile();
        // Null both when no profile is loaded and when the key is absent; callers treat the two
        // alike.
        return profile == null ? null : profile.getProperty(key);
    }

    private static void setValue(String key, String value)
    {
        Properties profile = getProfile();
        // Null values are ignored, and an unchanged value causes no file write.
        if (profile != null && value != null && !value.equals(profile.getProperty(key)))
        {
            profile.setProperty(key, value);
            save();
        }
    }

    private static void save()
    {
        String file = ResourcesFactory.getInstance().getUserProfileFile();
        // Without a profile file name, changes stay in memory only.
        if (file != null)
        {
            FileUtil.storeProperties(file, getProfile());
        }
    }

    private static String[] split(String value)
    {
        // Null, empty or blank input gives the empty array rather than [""].
        if (value == null || value.trim().length() == 0)
        {
            return EMPTY_STRING_ARRAY;
        }
        String[] strings = value.split(",");
        for (int i = 0; i < strings.length; i++)
        {
            // Pieces are trimmed, so " a , b" gives [a, b]; an empty piece, as in "a,,b", stays
            // "".
            strings[i] = strings[i].trim();
        }
        return strings;
    }

    private static int[] toInts(String value)
    {
        String[] strings = split(value);
        int[] ints = new int[strings.length];
        try
        {
            for (int i = 0; i < strings.length; i++)
            {
                ints[i] = Integer.parseInt(strings[i]);
            }
        }
        catch (NumberFormatException e)
        {
            // One bad number empties the whole result: "10,x" gives [], never [10].
            return new int[0];
        }
        return ints;
    }
}
