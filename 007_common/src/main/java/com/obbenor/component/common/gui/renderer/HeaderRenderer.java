/*
 * Renders table header cells, drawing heading text from resource keys of the form
 * tableName.columnHeading.colTag and picking icons by column kind. For a CJSortableTable the
 * sorted column gets a direction arrow and every other column a neutral one; for other CJTables,
 * icon columns show only a resource-named image. One renderer instance is reused for every header
 * cell, so each branch sets or clears both text and icon for the current cell. Colours and border
 * always come from the table header; tables that are not CJTables get only these.
 */
package com.obbenor.component.common.gui.renderer;

import com.obbenor.component.common.gui.util.CJSortableTable;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class HeaderRenderer extends DefaultTableCellRenderer
{
    /**
     * Shared sort-arrow icons; the renderer's sortable branch picks ASCENDING or DECENDING for the
     * sorted column and NONSORTED for all others.
     */
    public static Icon NONSORTED=new SortArrowIcon(0);
    public static Icon ASCENDING=new SortArrowIcon(2);
    public static Icon DECENDING=new SortArrowIcon(1);
    
    private ResourcesFactory rf=ResourcesFactory.getInstance();
    private ImageLoader im = ImageLoader.getInstance();

    /**
     * Builds a heading from resources, falling back to the tag itself. Icon and "enabled" columns
     * always become the tag in braces (e.g. "statusIcon" gives "{statusIcon}") and "rowNum" always
     * becomes "#", whatever the resource holds.
     */
    public static String getColName(String tableName, String colTag)
    {
        ResourcesFactory rf=ResourcesFactory.getInstance();
        String colName= rf.getStringOrNull(tableName +".columnHeading."+colTag);
        if (colName==null) colName=colTag;
        if (colTag.endsWith("Icon") || colTag.equals("enabled")) colName="{"+colTag+"}";
        if (colTag.equals("rowNum")) colName="#";
        return colName;
    }

    public HeaderRenderer()
    {
        super();
        setHorizontalTextPosition(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
        // Fixes the header cell's preferred size at 20 by 15 pixels.
        setPreferredSize(new Dimension(20, 15));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column)
    {
        if (table instanceof CJTable)
        {
            CJTable  ccTable=(CJTable)table;
            String colTag   = ccTable.getColumnTagName(column);
            String colHeading = rf.getStringOrNull(ccTable.getTableName()+".columnHeading."+colTag);
            // A missing resource shows an empty heading here, unlike getColName, which falls back
            // to the tag.
            if (colHeading==null) colHeading="";
            if (colTag.equals("rowNum")) colHeading="#";

            if (table instanceof CJSortableTable)
            {
                CJSortableTable sortTable   =(CJSortableTable) table;
                int index       =sortTable.getSortedColumnIndex();
                boolean ascending   =sortTable.isSortedColumnAscending();
                Icon icon       =(ascending)? ASCENDING : DECENDING;

                // Puts the text to the left of the sort arrow.
                setHorizontalTextPosition(SwingConstants.LEFT);
                setIcon((column == index) ? icon : NONSORTED);
                setText((colHeading==null)? "" : colHeading.toString());

                // The image is looked up using the bare column tag as the resource key, so a tag
                // ending in "Icon" that has one replaces the sort arrow with that image.
                String imageName = rf.getStringOrNull(colTag);
                if (colTag.endsWith("Icon") && imageName != null)
                    this.setIcon(ImageLoader.getInstance().getImageIcon(imageName));
                
            }
            else
            {
              // Icon-like columns show only an image. The text is cleared because the reused
              // renderer may still hold the previous cell's heading.
              if (colTag.equals("scheduleIcon") || colTag.equals("editableIcon") 
                      || colTag.equals("enabled")  || colTag.endsWith("Icon") || colTag.endsWith("isDefault"))
                {
                  String imageName = rf.getStringOrNull(colTag);
                  if (imageName != null)
                  {
                    setIcon(ImageLoader.getInstance().getImageIcon(imageName));
                  }
                  else
                  {
                      setIcon(null);
                  }
                  setText(null);
                
                }
                else
                {
                    // The icon is cleared so that an image set for an earlier icon column does not
                    // carry over.
                    setIcon(null);
                    setText((colHeading==null)? "" : colHeading.toString());
                }
            }
        }

        setForeground(table.getTableHeader().getForeground());
        setBackground(table.getTableHeader().getBackground());

        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
