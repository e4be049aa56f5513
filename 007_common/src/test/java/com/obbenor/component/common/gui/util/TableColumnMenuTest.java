package com.obbenor.component.common.gui.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;

import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The column menu of a CJTable (job 7), driven without showing windows: the menu a header
 * right-click opens, hiding a column, saving a layout and picking it again, also after the
 * profile is read back from its file.
 */
class TableColumnMenuTest
{
    @TempDir
    Path dir;
    File profile;

    @BeforeEach
    void loadProfile() throws Exception
    {
        profile = dir.resolve("user.properties").toFile();
        Files.write(profile.toPath(), "table.test.columns=rowNum,name,host\n".getBytes("ISO-8859-1"));
        ResourcesFactory.loadUserProfile(profile.getPath());
    }

    static OrderedList list(String... names)
    {
        OrderedList list = new OrderedList("test")
        {
            public GUIObject createObject(String id, String type) { return null; }
            public ArrayList createObjects(String type, ArrayList ids) { return null; }
            public GUIObject createObject(String id, Map attributes, String type) { return null; }
        };
        for (int i = 0; i < names.length; i++)
        {
            Map attributes = new HashMap();
            attributes.put("id", names[i]);
            attributes.put("_type", "T");
            attributes.put("name", names[i]);
            attributes.put("host", "h" + i);
            list.add(new GUIObject(null, attributes));
        }
        return list;
    }

    static CJTable table(OrderedList list)
    {
        GUIObjectTableModel model = new GUIObjectTableModel("table.test", list);
        CJTable table = new CJTable("table.test", model);
        model.setTable(table);
        return table;
    }

    static String[] texts(javax.swing.MenuElement menu)
    {
        ArrayList texts = new ArrayList();
        javax.swing.MenuElement[] items = menu.getSubElements();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem)
            {
                texts.add(((JMenuItem)items[i]).getText());
            }
        }
        return (String[])texts.toArray(new String[0]);
    }

    @Test
    void hideSaveAndSelectLayout() throws Exception
    {
        CJTable table = table(list("a", "b"));
        assertEquals("rowNum,name,host", table.getColTags());
        assertEquals("b", table.getValueAt(1, 1));
        boolean managed = false;
        MouseListener[] listeners = table.getTableHeader().getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            managed |= listeners[i] instanceof TableColumnManager;
        }
        assertTrue(managed, "the header opens the column menu");

        TableColumnPopupMenu menu = new TableColumnPopupMenu(table, 0);
        assertEquals(Arrays.asList("Hide Column", "Choose Columns...", "Layouts", "Save Layout...", "Manage Layouts..."),
            Arrays.asList(texts(menu)));
        ((JMenuItem)menu.getSubElements()[0]).doClick();
        assertEquals("name,host", table.getColTags());
        assertEquals("", table.getColumnLayoutName());

        table.saveColumnLayout("narrow");
        table.setColumnLayout(new String[] {"host", "rowNum", "name"}, null);
        assertEquals("host,rowNum,name", table.getColTags());

        ResourcesFactory.loadUserProfile(profile.getPath());
        menu = new TableColumnPopupMenu(table, 0);
        JMenu layouts = (JMenu)menu.getSubElements()[2];
        assertArrayEquals(new String[] {"narrow"}, texts(layouts.getSubElements()[0]));
        layouts.getItem(0).doClick();
        assertEquals("name,host", table.getColTags());
        assertEquals("narrow", table.getColumnLayoutName());

        CJTable reopened = table(list("a"));
        assertEquals("name,host", reopened.getColTags());
        assertEquals("a", reopened.getValueAt(0, 0));
    }
}
