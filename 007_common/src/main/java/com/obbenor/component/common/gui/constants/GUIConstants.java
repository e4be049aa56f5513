/*
 * Holds shared GUI settings as public static final fields: alternating row colors, look-and-feel
 * name strings, theme and palette colors, line borders, fonts, component sizes and a popup row
 * limit. Each Color, Font, Dimension and border is a single instance created when the class loads
 * and shared by every class that reads it.
 */
package com.obbenor.component.common.gui.constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

/**
 * This class maintains various constants for the GUI layer.
 */
public final class GUIConstants
{
	public static final String LOGGER_MAIN = "ControlCenterMain";

	// Colors
	public static final Color FRAME_BG_COLOR = Color.white;
	/**
	 * Alternating row colors: pure white (255,255,255) and a light grey with 219 in each channel.
	 */
	public static final Color ALT_ROW1_COLOR = new Color(255,255,255);
	public static final Color ALT_ROW2_COLOR = new Color(219,219,219);

	// Look and feel names
	public static final String JAVALF = "java";
	public static final String WINDOWSLF = "windows";
   	public static final String MOTIFLF = "motif";
	public static final String HIGHCONTRASTLF = "highcontrast";

	// Themes
	public static final Color STERLING_THEME = new Color( 120,150,207);
	public static final Color ALLOY_THEME = new Color( 234,233,219);

    /**
     * These are ColorUIResource rather than plain Color, which marks them as UI-installed defaults
     * that Swing replaces when the look and feel is reinstalled.
     */
    public static final ColorUIResource BLACK       = new ColorUIResource( Color.black);

    public static final ColorUIResource PRIMARY1	= new ColorUIResource( 51,102,153);		// DARKBLUE
    public static final ColorUIResource PRIMARY2	= new ColorUIResource( 102,153,204);	// MEDIUMBLUE
    public static final ColorUIResource PRIMARY3    = new ColorUIResource( 153,204,255);	// LIGHTBLUE

	/**
	 * The two border colors repeat the PRIMARY1 (51,102,153) and PRIMARY2 (102,153,204) values but
	 * are separate Color objects, so a palette change must be made in both places.
	 */
	public static final BorderUIResource borderUIResource = new BorderUIResource( new LineBorder( new Color( 51,102,153)));
	public static final BorderUIResource borderOutline = new BorderUIResource( new LineBorder( new Color( 102,153,204)));

	// Fonts
	public static final Font LABEL_FONT = new Font( "Dialog", Font.PLAIN, 12);
	/**
	 * LABEL_FONT_RC0 has the same settings as LABEL_FONT (Dialog, plain, 12), while LABEL_FONT_RC
	 * differs only by being bold.
	 */
	public static final Font LABEL_FONT_RC0 = new Font( "Dialog", Font.PLAIN, 12);
	public static final Font LABEL_FONT_RC = new Font( "Dialog", Font.BOLD, 12);
	public static final Font LABEL_FONT_SERVERDOWN = new Font( "Dialog", Font.BOLD, 13);

	public static final Font GROUP_FONT = new Font( "Dialog", Font.BOLD, 14);
	public static final Font SECTION_FONT = new Font( "Dialog", Font.BOLD, 16);
	public static final Font GRAPH_TITLE_FONT = new Font( "Dialog", Font.BOLD, 14);
	public static final Font GRAPH_LEGEND_FONT = new Font( "Dialog", Font.PLAIN, 10);
	public static final Font GRAPH_LEGEND_BOLD_FONT = new Font( "Dialog", Font.BOLD, 11);

	public static final Font ITEM_FONT = new Font( "Arial", Font.BOLD, 11);

	// Sizes
	public static final Dimension DIM_HUGE = new Dimension( 400,20);
	public static final Dimension DIM_BIG = new Dimension( 200,20);
	public static final Dimension DIM_BIG_MEDIUM = new Dimension( 250,20);
   	public static final Dimension DIM_SMALL = new Dimension( 50,20);
	public static final Dimension DIM_SMALL_MEDIUM = new Dimension( 120,20);
	public static final Dimension DIM_JCOMP_MEDIUM = new Dimension( 120,25);
	public static final Dimension DIM_SCREEN = new Dimension( 700,20);

	public static final int MAX_POPUP_ROW = 20;
}
