/*
 * Builds a JTable whose TableColumns carry tag identifiers, so the shown columns and their order
 * can be chosen by tag and saved to or restored from UserProfile under the table name. The
 * constructor applies the layout last marked current for this table, then installs the
 * HeaderRenderer and a TableColumnManager. Every column rebuild goes through
 * setColumnLayout(String[], int[]), which clears the column model and adds one column per known
 * tag. saveColumnLayout reads tags and widths back from the view in the same order.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.models.CCUserPrefTable;
import com.obbenor.component.common.gui.renderer.HeaderRenderer;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose columns are named by tags. The table name is the resource prefix of its headings
 * ("&lt;tableName&gt;.columnHeading.&lt;tag&gt;") and the key of its saved column layouts in
 * UserProfile. The header carries the column menu: hide a column, choose columns, pick, save and
 * manage layouts.
 */
public class CJTable extends JTable
{
    protected String tableName;
    protected JFrame parentFrame;
    /**
     * Name of the layout shown, where "" is the unnamed layout; set when a saved layout is applied
     * or through the setter.
     */
    protected String columnLayoutName = "";

    /**
     * Create a table and show the layout last used for this table name.
     * @param tableName table name
     * @param model table model
     */
    public CJTable(String tableName, TableModel model)
    {
        super();
        this.tableName = tableName;
        setName(tableName);
        // setModel makes JTable call createDefaultColumnsFromModel while the column model is still
        // empty, so every model column is shown until a saved layout replaces them.
        setModel(model);

        // Null when nothing was saved for this table or no profile is loaded, which leaves all
        // model columns shown.
        String layoutName = UserProfile.getCurrentLayoutName(tableName);
        if (layoutName != null)
        {
            setColumnLayout(layoutName);
        }

        getTableHeader().setDefaultRenderer(new HeaderRenderer());
        new TableColumnManager(this);
    }

    public String getTableName()
    {
        return tableName;
    }

    public JFrame getParentFrame()
    {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame)
    {
        this.parentFrame = parentFrame;
    }

    public String getColumnLayoutName()
    {
        return columnLayoutName;
    }

    public void setColumnLayoutName(String columnLayoutName)
    {
        this.columnLayoutName = columnLayoutName;
    }

    /**
     * Get the tags of all model columns.
     * @return the tags in model order
     */
    public String[] getModelColTags()
    {
        TableModel model = getModel();
        if (model instanceof CCUserPrefTable)
        {
            // CCUserPrefTable supplies its own tags; any other model uses its column names as
            // tags.
            return ((CCUserPrefTable)model).getColTags();
        }
        String[] tags = new String[model.getColumnCount()];
        for (int i = 0; i < tags.length; i++)
        {
            tags[i] = model.getColumnName(i);
        }
        return tags;
    }

    /**
     * Get the tags of the shown columns.
     * @return the tags in view order, comma separated
     */
    public String getColTags()
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < getColumnCount(); i++)
        {
            if (i > 0)
            {
                buf.append(",");
            }
            buf.append(getColumnTagName(i));
        }
        return buf.toString();
    }

    /**
     * Get the tag of a shown column.
     * @param column view index
     * @return the tag, or "" for an index out of range
     */
    public String getColumnTagName(int column)
    {
        if (column < 0 || column >= getColumnCount())
        {
            return "";
        }
        // The identifier set by addColumns is the tag; String.valueOf turns a missing value into
        // "null" rather than throwing.
        return String.valueOf(getColumnModel().getColumn(column).getIdentifier());
    }

    /**
     * Rebuild the columns when the model changes, keeping the shown tags that the model still has.
     */
    public void createDefaultColumnsFromModel()
    {
        // JTable's own constructor calls this method before tableName is assigned, so a null
        // tableName means plain JTable columns are built.
        if (tableName == null)
        {
            super.createDefaultColumnsFromModel();
            return;
        }
        String[] tags = null;
        if (getColumnCount() > 0)
        {
            // The shown tags are read before the rebuild clears them. After a model change, tags
            // the new model lacks are dropped, and if none remain all of its columns appear.
            tags = getColTags().split(",");
        }
        setColumnLayout(tags, null);
    }

    /**
     * Show the given columns. Tags the model does not have are left out; when none is left, or
     * tags is null, every model column is shown.
     * @param tags column tags in view order
     * @param widths column widths, or null
     */
    public void setColumnLayout(String[] tags, int[] widths)
    {
        String[] allTags = getModelColTags();
        TableColumnModel columnModel = getColumnModel();
        // Every existing column is removed first, so the view holds only what the calls below add.
        while (columnModel.getColumnCount() > 0)
        {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        if (tags != null)
        {
            addColumns(tags, allTags, widths);
        }
        // Reached when tags was null or matched no model column; all model columns are then shown
        // with default widths.
        if (columnModel.getColumnCount() == 0)
        {
            addColumns(allTags, allTags, null);
        }
    }

    /**
     * With model tags [a, b, c], tags [c, x, a] and widths [90, 50, 70], the view gets c at 90 and
     * a at 70. The unknown x is skipped and its width goes unused, because widths follow positions
     * in tags, not in the view.
     */
    private void addColumns(String[] tags, String[] allTags, int[] widths)
    {
        for (int i = 0; i < tags.length; i++)
        {
            int modelIndex = -1;
            for (int j = 0; j < allTags.length && modelIndex == -1; j++)
            {
                if (allTags[j].equals(tags[i]))
                {
                    modelIndex = j;
                }
            }
            if (modelIndex == -1)
            {
                continue;
            }
            TableColumn column = new TableColumn(modelIndex);
            column.setIdentifier(tags[i]);
            column.setHeaderValue(HeaderRenderer.getColName(tableName, tags[i]));
            if (widths != null && i < widths.length && widths[i] > 0)
            {
                column.setPreferredWidth(widths[i]);
            }
            // A tag listed twice gets two view columns on the same model column, since repeats are
            // not checked.
            addColumn(column);
        }
    }

    /**
     * Show a saved layout. An unknown name changes nothing.
     * @param layoutName layout name
     */
    public void setColumnLayout(String layoutName)
    {
        String[] tags = UserProfile.getColumnLayout(tableName, layoutName);
        // Null means the profile has no such layout or no profile is loaded; the table then keeps
        // its columns and layout name.
        if (tags == null)
        {
            return;
        }
        // Saved widths may be empty, which leaves default widths. A layout saved with no tags
        // yields an empty array, so all columns are shown.
        setColumnLayout(tags, UserProfile.getColumnWidths(tableName, layoutName));
        columnLayoutName = layoutName;
        // setCurrentLayoutName writes the profile file only when the stored name differs.
        UserProfile.setCurrentLayoutName(tableName, layoutName);
    }

    /**
     * Save the shown columns under the current layout name.
     */
    public void saveColumnLayout()
    {
        saveColumnLayout(columnLayoutName == null ? "" : columnLayoutName);
    }

    /**
     * Save the shown columns and their widths under a layout name.
     * @param layoutName layout name, "" for the unnamed layout
     */
    public void saveColumnLayout(String layoutName)
    {
        String[] tags = new String[getColumnCount()];
        int[] widths = new int[tags.length];
        for (int i = 0; i < tags.length; i++)
        {
            tags[i] = getColumnTagName(i);
            // Actual widths are stored rather than preferred widths, so the saved layout matches
            // the columns as displayed.
            widths[i] = getColumnModel().getColumn(i).getWidth();
        }
        // UserProfile also marks this name as current; this table's columnLayoutName field is not
        // changed here.
        UserProfile.setColumnLayout(tableName, layoutName, tags, widths);
    }
}
