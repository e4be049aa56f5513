/*
 * Before each test, a user profile in a temporary folder defines the columns of table.test as
 * rowNum, name and host, and the models below are built under that key. The sort test maps a model
 * column to its view index while rowNum is hidden. The move test pushes rows against both ends of
 * a three-row list.
 */
package com.obbenor.component.common.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.renderer.HeaderRenderer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules the column menu and the listings rest on: sorting with hidden columns, moving rows at the
 * ends of the list.
 */
class TableRulesTest
{
    @TempDir
    Path dir;

    @BeforeEach
    void loadProfile() throws Exception
    {
        File profile = dir.resolve("user.properties").toFile();
        // Written as ISO-8859-1, the encoding of properties files.
        Files.write(profile.toPath(), "table.test.columns=rowNum,name,host\n".getBytes("ISO-8859-1"));
        ResourcesFactory.loadUserProfile(profile.getPath());
    }

    @Test
    void sortedColumnFollowsTheView()
    {
        GUIObjectTableModel model = new GUIObjectTableModel("table.test", TableColumnMenuTest.list("b", "c", "a"));
        CJSortableTable table = new CJSortableTable("table.test", model);
        // The view shows only name and host, so rowNum is hidden.
        table.setColumnLayout(new String[] {"name", "host"}, null);
        assertEquals(-1, table.getSortedColumnIndex());

        // Sorts on model column 1, name; with rowNum hidden that is view column 0, which
        // getSortedColumnIndex returns.
        table.getRowSorter().toggleSortOrder(1);
        assertEquals(0, table.getSortedColumnIndex());
        assertTrue(table.isSortedColumnAscending());
        // Ascending by name puts a first among b, c and a.
        assertEquals("a", table.getValueAt(0, 0));
        // The header renderer for view column 0 shows the ascending icon.
        JLabel header = (JLabel)table.getTableHeader().getDefaultRenderer()
            .getTableCellRendererComponent(table, null, false, false, -1, 0);
        assertEquals(HeaderRenderer.ASCENDING, header.getIcon());

        // A second toggle reverses the order, so c comes first.
        table.getRowSorter().toggleSortOrder(1);
        assertFalse(table.isSortedColumnAscending());
        assertEquals("c", table.getValueAt(0, 0));
    }

    @Test
    void moveRowKeepsEveryRow()
    {
        OrderedList list = TableColumnMenuTest.list("a", "b", "c");
        GUIObjectTableModel model = new GUIObjectTableModel("table.test", list);
        // Moving the last row down, the first row up and row -1 up each leave the list unchanged.
        model.moveRow(false, 2);
        model.moveRow(true, 0);
        model.moveRow(true, -1);
        assertEquals(3, model.getRowCount());
        assertEquals("a", model.getValueAt(0, 1));
        // Moving row 0 down swaps a and b.
        model.moveRow(false, 0);
        assertEquals("b", model.getValueAt(0, 1));
        assertEquals("a", model.getValueAt(1, 1));
        // Column 0 shows the one-based row number as text, so row 1 reads 2.
        assertEquals("2", model.getValueAt(1, 0));
        assertNull(model.getObject(-1));
    }

    @Test
    void aDateStoredAsTextIsReadAsADate()
    {
        // The attribute is text holding milliseconds, read into a Date with that value.
        GUIObject object = new GUIObject(null, Collections.singletonMap("created", "1700000000000"));
        assertEquals(new Date(1700000000000L), object.getDateAttribute("created"));
    }
}
