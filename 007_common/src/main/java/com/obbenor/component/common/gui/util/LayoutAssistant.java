package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.constants.GUIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This class enables easier layout building.
 */
public class LayoutAssistant {
    
    private int cols;
    private int rows;
    private JPanel jp;
    private boolean leftAlign;
    /**
     * Shared cursor for all layout calls. Each add reads gridx/gridy and the current settings, so
     * the order of calls fixes each component's cell.
     */
    private GridBagConstraints gbc;
    
    protected Dimension d;
    
    /**
     * Constructor for the LayoutAssistant object.
     * 
     * @param _panel
     *                  The panel to lay out
     * @param _labelCompCols
     *                  The number of label/component column groups in the grid layout
     * @param _rows
     *                  The number of rows in the grid layout
     * @param _labelAlignLeft
     *                  True if to align components to the left, false otherwise
     */
    public LayoutAssistant(JPanel _panel, int _labelCompCols, int _rows, boolean _labelAlignLeft) {
        
        // Each group takes a label column, a component column and a spacer column, except the
        // last, which has no spacer. Example: 2 groups give 3*2-1 = 5 columns. At least one group
        // is needed, or layoutSetup throws NegativeArraySizeException.
        cols = (_labelCompCols * 3) - 1;
        rows = _rows;
        jp = _panel;
        
        leftAlign = _labelAlignLeft;
        // Without weights, this layout packs everything at its preferred size; layoutSetup
        // replaces it with a weighted one.
        GridBagLayout gbl = new GridBagLayout();
        jp.setLayout(gbl);
        
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(3, 3, 2, 2);
        if(leftAlign) gbc.anchor = GridBagConstraints.WEST;
    }
    
    /***************************************************************************
     * layoutSetup
     *  This method adds the columnWeights and rowWeights on the GridBag
     *  layout
     **************************************************************************/
    public void layoutSetup(){
        
        // Installs a new GridBagLayout and a fresh constraint cursor at cell 0,0. Call it before
        // adding any component: constraints of components added earlier are held by the old
        // layout.
        GridBagLayout gbl = new GridBagLayout();
        double[] columnWeights = new double[cols];
        int switcher = 0;  
        for(int i=0; i< cols; i++){
           
           // Label columns (i % 3 == 0) get no extra width. Component and spacer columns share it
           // equally. Example for 5 columns: {0, .5, .5, 0, .5}.
           switcher = i % 3;
           switch (switcher) {
            case 0:
                columnWeights[i] = 0;
                break;
            case 1:
                columnWeights[i] = .5;
                break;
            case 2:
                columnWeights[i] = .5;
                break;
        
            default:
                break;
           }  
        }
        gbl.columnWeights = columnWeights; 

        double[] rowWeights = new double[rows];
        for(int i=0; i< rows; i++){
           
           // The last row takes all spare height, keeping the rows above packed at the top.
           if(i== rows-1){
              rowWeights[i] = 1;
           } else{           
              rowWeights[i] = 0;
           }   
        }
        gbl.rowWeights = rowWeights;
        jp.setLayout(gbl);
        
        // A new cursor also clears any weight, gridwidth, gridheight or insets set earlier.
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        if(leftAlign) gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 2, 2);
        gbc.gridx=0;
        gbc.gridy=0;

    }

    /***************************************************************************
     * layoutSingleComponent
     *  This method adds a component of any type to the grid based layout
     * 
     * @param jc
     *              The component to layout
     **************************************************************************/
    public void layoutSingleComponent(JComponent jc){
       
       layoutSingleComponent(jc, false, 1);
    
    }//layoutSingleComponent
    
    /***************************************************************************
     * layoutSingleComponent (overloaded)
     *  This method adds a component of any type to the grid based layout
     * 
     * @param jc
     *              The component to layout
     * @param fill
     *              Whether to stretch the component across the grid layout space
     **************************************************************************/
    public void layoutSingleComponent(JComponent jc, boolean fill){
       
       layoutSingleComponent(jc, fill, 1);
    
    }//layoutSingleComponent
    
    /***************************************************************************
     * layoutSingleComponent (overloaded)
     *  This method adds a component of any type to the grid based layout
     * 
     * @param jc
     *              The component to layout
     * @param fill
     *              Whether to stretch the component across the grid layout space
     * @param cellSpacing
     *              The number of cells the component will span
     **************************************************************************/
    public void layoutSingleComponent(JComponent jc, boolean fill, int cellSpacing){
       
       if(fill){
          gbc.fill = GridBagConstraints.HORIZONTAL;
          // Filling overrides the component's own preferred size with DIM_SMALL_MEDIUM.
          jc.setPreferredSize(GUIConstants.DIM_SMALL_MEDIUM);
       } else{
          gbc.fill = GridBagConstraints.NONE;
       }
       gbc.gridwidth = cellSpacing;
       jp.add(jc, gbc);
       
       // The cursor moves one column, not cellSpacing columns. weightx, fill and gridwidth are
       // reset, so setWeightX and setGridWidth apply only to this one component.
       gbc.gridx++;
       gbc.weightx = 0;
       gbc.fill = GridBagConstraints.NONE;
       gbc.gridwidth = 1;
    
    }//layoutSingleComponent
    
    /***************************************************************************
     * layoutComponent
     *  This method adds a label and component of any type to the grid based layout
     * 
     * @param jl
     *              The label for the component
     * @param jc
     *              The component to layout
     **************************************************************************/
    public void layoutComponent(JLabel jl, JComponent jc){
       
       // Both sizes are fixed to DIM_SMALL_MEDIUM, replacing any the caller set.
       jc.setMinimumSize(GUIConstants.DIM_SMALL_MEDIUM);
       jc.setPreferredSize(GUIConstants.DIM_SMALL_MEDIUM);
            
       // In right-aligned mode the label hugs its component (EAST) and the component starts at the
       // left of its cell (WEST). The anchor stays WEST for later adds.
       if(!leftAlign) gbc.anchor = GridBagConstraints.EAST;
       jp.add(jl, gbc);
       gbc.gridx++;
       
       if(!leftAlign) gbc.anchor = GridBagConstraints.WEST;
       gbc.fill = GridBagConstraints.HORIZONTAL;
       jp.add(jc, gbc);
       gbc.fill = GridBagConstraints.NONE;
       
       // Two columns are consumed (label and component); the spacer column is skipped only by
       // layoutSpace.
       gbc.gridx++;
    
    }//layoutComponent
    
    /***************************************************************************
     * layoutComponentOnY
     *  This method adds a label and component, then moves to the start of the
     *  next row
     * 
     * @param jl
     *              The label for the component
     * @param jc
     *              The component to layout
     **************************************************************************/
    public void layoutComponentOnY(JLabel jl, JComponent jc){
       
       jc.setMinimumSize(GUIConstants.DIM_SMALL_MEDIUM);
       // The minimum size is DIM_SMALL_MEDIUM but the preferred size is DIM_SMALL.
       jc.setPreferredSize(GUIConstants.DIM_SMALL);
       
       // Both label and component are anchored WEST, whatever the alignment mode.
       if(!leftAlign) gbc.anchor = GridBagConstraints.WEST;
       jp.add(jl, gbc);
       gbc.gridx++;
       
       if(!leftAlign) gbc.anchor = GridBagConstraints.WEST;
       
       gbc.fill = GridBagConstraints.HORIZONTAL;
       jp.add(jc, gbc);
       gbc.fill = GridBagConstraints.NONE;

       // Unlike layoutComponent, this ends the row: the next add starts at column 0 of the
       // following row.
       gbc.gridy++;
       gbc.gridx = 0;
    
    }//layoutComponentOnY
    
    /***************************************************************************
     * layoutComponent (overloaded)
     *  This method adds a label and component of any type to the grid based layout
     * 
     * @param jl
     *              The label for the component
     * @param jc
     *              The component to layout
     * @param stretchX
     *              Whether to stretch the component horizontally across the grid layout space
     **************************************************************************/
    public void layoutComponent(JLabel jl, JComponent jc, boolean stretchX){
       
       // Only the minimum size is set here; the component keeps its own preferred size. weightx is
       // not reset, so a value from setWeightX still applies.
       jc.setMinimumSize(GUIConstants.DIM_BIG);
       
       if(!leftAlign) gbc.anchor = GridBagConstraints.EAST;
       jp.add(jl, gbc);
       gbc.gridx++;
       
       if(!leftAlign) gbc.anchor = GridBagConstraints.WEST;
       
       if(stretchX){
          gbc.fill = GridBagConstraints.HORIZONTAL;
       } else {
          gbc.fill = GridBagConstraints.NONE;
       }
       jp.add(jc, gbc);
       gbc.fill = GridBagConstraints.NONE;
       
       gbc.gridx++;
    
    }//layoutComponent
    
    /***************************************************************************
     * layoutComponentFillRow
     *  This method adds a component of any type spanning the rest of the row
     *  
     * @param jc
     *              The component to layout
     * @param stretchX
     *              Whether to stretch the component horizontally across the grid layout space
     * @param stretchY
     *              Whether to stretch the component vertically across the grid layout space
     **************************************************************************/
    public void layoutComponentFillRow(JComponent jc, boolean stretchX, boolean stretchY){
       
       // Spans from the cursor to the last column. Example: 5 columns with gridx 1 gives a width
       // of 4.
       gbc.gridwidth = cols - gbc.gridx;
       // In the last row, which holds all spare height, NORTH keeps a filled component at the top
       // of that row.
       if((gbc.gridy + 1) == rows) {
          gbc.anchor = GridBagConstraints.NORTH;
       }
       // Both stretches give BOTH, only Y gives VERTICAL, only X gives HORIZONTAL, and neither
       // gives NONE.
       gbc.fill = stretchY ? stretchX ? 
                   GridBagConstraints.BOTH : GridBagConstraints.VERTICAL : stretchX?
                   GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
       // An unstretched component is centred in the spanned area, overriding the NORTH anchor.
       if(gbc.fill == GridBagConstraints.NONE){
          gbc.anchor = GridBagConstraints.CENTER;
       }
       jp.add(jc, gbc);
       // The cursor is not advanced; call layoutNewLine before adding to the next row. The anchor
       // ends as WEST even in right-aligned mode.
       gbc.gridwidth = 1;
       gbc.fill = GridBagConstraints.NONE;
       gbc.anchor = GridBagConstraints.WEST;
    
    }//layoutComponentFillRow
    
    /***************************************************************************
     * layoutNewLine
     *  This method moves to the start of the next row of the grid based layout
     **************************************************************************/
    public void layoutNewLine(){
       
       gbc.gridx=0;
       gbc.gridy++;
    
    }//layoutNewLine
    
    /***************************************************************************
     * layoutSpace
     *  This method add a space on the grid based layout
     **************************************************************************/
    public void layoutSpace(){

       // Leaves the current cell empty; this is how a spacer column is skipped.
       gbc.gridx++;

    }//layoutSpace 
    
    /***************************************************************************
     * setWeightX
     *  This method modifies the weight on horizontal axis of the grid based layout
     * 
     * @param weightx
     *              The new horizontal axis weight.
     **************************************************************************/
    public void setWeightX(double weightx){

        // This stays in effect for every later add until layoutSingleComponent or layoutSetup
        // clears it.
        gbc.weightx = weightx;
       
    }//setWeightX
    
    /***************************************************************************
     * setWeightY
     *  This method modifies the weight on vertical axis of the grid based layout
     * 
     * @param weighty
     *              The new vertical axis weight.
     **************************************************************************/
    public void setWeightY(double weighty){

        gbc.weighty = weighty;

    }//setWeightY
    
    /***************************************************************************
     * setGridWidth
     *  This method modifies the cell width of the grid based layout
     * 
     * @param gridW
     *              The new grid based layout cell width.
     **************************************************************************/
    public void setGridWidth(int gridW){
       
        // Only layoutSingleComponent and layoutComponentFillRow set this back to 1.
        gbc.gridwidth = gridW;

    }//setGridWidth
    
    /***************************************************************************
     * setGridHeight
     *  This method modifies the cell height of the grid based layout
     * 
     * @param gridH
     *              The new grid based layout cell height.
     **************************************************************************/
    public void setGridHeight(int gridH){

        // No method resets this, so it applies to every later add until changed again.
        gbc.gridheight = gridH;

    }//setGridHeight
    
    /***************************************************************************
     * setAnchor
     *  This method modifies the anchor of the grid based layout
     * 
     * @param anchor
     *              The new grid based layout anchor
     **************************************************************************/
    public void setAnchor(int anchor){

        gbc.anchor = anchor;

    }//setAnchor
    
    /***************************************************************************
     * layoutTopFillerGap
     * 
     * @param gap
     *              Distance from top
     **************************************************************************/
    public void layoutTopFillerGap(int gap){

        // Each gap setter replaces all four insets: the other sides go back to 3,3,2,2 (top, left,
        // bottom, right). The gap applies to every later add until reset.
        gbc.insets = new Insets(gap, 3, 2, 2);

    }//layoutTopFillerGap
    
    
    /***************************************************************************
     * layoutBottomFillerGap
     * 
     * @param gap
     *              Distance from bottom
     **************************************************************************/
    public void layoutBottomFillerGap(int gap){

        gbc.insets = new Insets(3, 3, gap, 2);

    }//layoutBottomFillerGap
    
    /***************************************************************************
     * layoutLeftFillerGap
     * 
     * @param gap
     *              Distance from left
     **************************************************************************/
    public void layoutLeftFillerGap(int gap){

        gbc.insets = new Insets(3, gap, 2, 2);

    }//layoutLeftFillerGap
    
    /***************************************************************************
     * layoutRightFillerGap
     * 
     * @param gap
     *              Distance from right
     **************************************************************************/
    public void layoutRightFillerGap(int gap){

        gbc.insets = new Insets(3, 3, 2, gap);

    }//layoutRightFillerGap
    
    /***************************************************************************
     * layoutFillerGap
     * 
     * @param ins
     *              Distances from all sides
     **************************************************************************/
    public void layoutFillerGap(Insets ins){

        // The caller's Insets object is kept as is; changing it later alters the spacing of later
        // adds.
        gbc.insets = ins;

    }//layoutFillerGap
        
    /***************************************************************************
     * layoutResetFillerGap
     * 
     *  This method resets the gap between the edges of the cells and the component on the grid based layout
     **************************************************************************/
    public void layoutResetFillerGap(){

        gbc.insets = new Insets(3, 3, 2, 2);

    }//layoutResetFillerGap
    
    /***************************************************************************
     * layoutResetZeroGap
     * 
     *  This method sets the gap between the edges of the cells and the component to zero
     **************************************************************************/
    public void layoutResetZeroGap(){

        // Stays in effect until layoutResetFillerGap or layoutSetup.
        gbc.insets = new Insets(0, 0, 0, 0);

    }//layoutResetZeroGap

    /***********************************************************************
	 * Layout components on a panel with a title border, starting the first
	 * component at position 0,0 in the grid.
	 *
	 * @param mainLabel
	 *            The top-level label, used for the panel's border title
	 * @param mainComp
	 *            The main component
	 * @param subLabel
	 *            The second label (sub-label)
	 * @param subComp
	 *            The second component (sub-component)
	 * @return The panel containing the constructed layout
	 */
	public static JPanel layoutBorderedComponents1(JLabel mainLabel,
			JComponent mainComp, JLabel subLabel, JComponent subComp) {
		mainComp.setMinimumSize(GUIConstants.DIM_SMALL);
		mainComp.setPreferredSize(GUIConstants.DIM_SMALL);
		subComp.setMinimumSize(GUIConstants.DIM_SMALL);
		subComp.setPreferredSize(GUIConstants.DIM_SMALL);
		
		GridBagConstraints subGbc = new GridBagConstraints();
		JPanel pnl = new JPanel();
		// The main label is not added; only its text and colour are used for the border title.
		TitledBorder brd = new TitledBorder(mainLabel.getText());
		brd.setTitleColor(mainLabel.getForeground());
		brd.setBorder(new LineBorder(Color.black, 1));
		pnl.setBorder(brd);
		pnl.setLayout(new GridBagLayout());

		subGbc.gridx = 0;
		subGbc.gridy = 0;
		subGbc.insets = new Insets(0, 5, 5, 0);
		// All three cells have weight 1, so spare width is shared equally. Only the two components
		// stretch into it.
		subGbc.weightx = 1;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(mainComp, subGbc);
		subGbc.gridx = 1;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 1;
		subGbc.fill = GridBagConstraints.NONE;
		// The sub-label sits against the sub-component on its right.
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(subLabel, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 2;
		subGbc.insets = new Insets(0, 5, 5, 5);
		subGbc.weightx = 1;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(subComp, subGbc);

		subGbc.fill = GridBagConstraints.NONE;
		return pnl;
	}
    
    
    /***********************************************************************
	 * Layout components on a panel with a title border, starting the first
	 * component at position 0,0 in the grid, using equal component sizes.
	 *
	 * @param lblOne
	 *            The first label (it is used for the panel's border label)
	 * @param compOne
	 *            The first component
	 * @param lblTwo
	 *            The second label (sub-label)
	 * @param compTwo
	 *            The second component (sub-component)
	 * @param lblThree
	 *            The third label (sub-label)
	 * @param compThree
	 *            The third component (sub-component)
	 * @return The panel containing the constructed layout
	 */
    public static JPanel layoutBorderedComponents2(JLabel lblOne,
			JComponent compOne, JLabel lblTwo, JComponent compTwo,
			JLabel lblThree, JComponent compThree) {
    	// Defaults to giving all three components the same size.
    	return layoutBorderedComponents2(lblOne, compOne, lblTwo, compTwo, lblThree, compThree, true);
    }
    
    /***********************************************************************
	 * Layout components on a panel with a title border, starting the first
	 * component at position 0,0 in the grid.
	 *
	 * @param lblOne
	 *            The first label (it is used for the panel's border label)
     * @param compOne
	 *            The first component
	 * @param lblTwo
	 *            The second label (sub-label)
	 * @param compTwo
	 *            The second component (sub-component)
	 * @param lblThree
	 *            The third label (sub-label) 
	 * @param compThree
	 *            The third component (sub-component)
	 * @param equalSize
	 *            True to give all components the same size
	 * @return The panel containing the constructed layout
	 */
	public static JPanel layoutBorderedComponents2(JLabel lblOne,
			JComponent compOne, JLabel lblTwo, JComponent compTwo,
			JLabel lblThree, JComponent compThree, boolean equalSize) {
		
		// With equalSize, all three components are DIM_BIG. Without it, the first prefers DIM_HUGE
		// but may shrink to DIM_BIG, and the other two are DIM_SMALL.
		if(equalSize){
			compOne.setMinimumSize(GUIConstants.DIM_BIG);
			compOne.setPreferredSize(GUIConstants.DIM_BIG);
			compTwo.setMinimumSize(GUIConstants.DIM_BIG);
			compTwo.setPreferredSize(GUIConstants.DIM_BIG);
			compThree.setMinimumSize(GUIConstants.DIM_BIG);
			compThree.setPreferredSize(GUIConstants.DIM_BIG);
		}else{
			compOne.setMinimumSize(GUIConstants.DIM_BIG);
			compOne.setPreferredSize(GUIConstants.DIM_HUGE);
			compTwo.setMinimumSize(GUIConstants.DIM_SMALL);
			compTwo.setPreferredSize(GUIConstants.DIM_SMALL);
			compThree.setMinimumSize(GUIConstants.DIM_SMALL);
			compThree.setPreferredSize(GUIConstants.DIM_SMALL);
		}
		
		GridBagConstraints subGbc = new GridBagConstraints();
		JPanel pnl = new JPanel();
		
		TitledBorder trd = new TitledBorder(lblOne.getText());
		trd.setTitleColor(lblOne.getForeground());
		// This border is 2 pixels thick, against 1 in layoutBorderedComponents1.
		trd.setBorder(new LineBorder(Color.black, 2));
		trd.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		pnl.setBorder(trd);
		pnl.setLayout(new GridBagLayout());

		subGbc.gridx = 0;
		subGbc.gridy = 0;
		subGbc.insets = new Insets(0, 5, 5, 0);
		// Components weigh 3 and labels 2. Example: three components and two labels total 13, so
		// each component gets 3/13 of spare width and each label 2/13.
		subGbc.weightx = 3;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(compOne, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		subGbc.gridx = 1;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 2;
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(lblTwo, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 2;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		subGbc.insets = new Insets(0, 5, 5, 0);
		subGbc.weightx = 3;
		pnl.add(compTwo, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		subGbc.gridx = 3;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 2;
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(lblThree, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 4;
		// The extra right inset keeps the last component off the border.
		subGbc.insets = new Insets(0, 5, 5, 5);
		subGbc.weightx = 3;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(compThree, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		return pnl;
	}
    
	/**
	 * Same layout as layoutBorderedComponents2 with a fourth label/component pair in columns 5 and
	 * 6. compFour keeps its own sizes; equalSize does not touch it.
	 */
	public static JPanel layoutBorderedComponents3(JLabel lblOne,
			JComponent compOne, JLabel lblTwo, JComponent compTwo,
			JLabel lblThree, JComponent compThree, JLabel lblFour, JComponent compFour, boolean equalSize) {
		
		if(equalSize){
			compOne.setMinimumSize(GUIConstants.DIM_BIG);
			compOne.setPreferredSize(GUIConstants.DIM_BIG);
			compTwo.setMinimumSize(GUIConstants.DIM_BIG);
			compTwo.setPreferredSize(GUIConstants.DIM_BIG);
			compThree.setMinimumSize(GUIConstants.DIM_BIG);
			compThree.setPreferredSize(GUIConstants.DIM_BIG);
		}else{
			compOne.setMinimumSize(GUIConstants.DIM_BIG);
			compOne.setPreferredSize(GUIConstants.DIM_HUGE);
			compTwo.setMinimumSize(GUIConstants.DIM_SMALL);
			compTwo.setPreferredSize(GUIConstants.DIM_SMALL);
			compThree.setMinimumSize(GUIConstants.DIM_SMALL);
			compThree.setPreferredSize(GUIConstants.DIM_SMALL);
		}
		
		GridBagConstraints subGbc = new GridBagConstraints();
		JPanel pnl = new JPanel();
		
		TitledBorder trd = new TitledBorder(lblOne.getText());
		trd.setTitleColor(lblOne.getForeground());
		trd.setBorder(new LineBorder(Color.black, 2));
		trd.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		pnl.setBorder(trd);
		pnl.setLayout(new GridBagLayout());

		subGbc.gridx = 0;
		subGbc.gridy = 0;
		subGbc.insets = new Insets(0, 5, 5, 0);
		subGbc.weightx = 3;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(compOne, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		subGbc.gridx = 1;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 2;
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(lblTwo, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 2;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		subGbc.insets = new Insets(0, 5, 5, 0);
		subGbc.weightx = 3;
		pnl.add(compTwo, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		subGbc.gridx = 3;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 2;
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(lblThree, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 4;
		subGbc.insets = new Insets(0, 5, 5, 5);
		subGbc.weightx = 3;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(compThree, subGbc);
		subGbc.fill = GridBagConstraints.NONE;
		subGbc.gridx = 5;
		subGbc.insets = new Insets(0, 10, 5, 0);
		subGbc.weightx = 2;
		subGbc.anchor = GridBagConstraints.EAST;
		pnl.add(lblFour, subGbc);
		subGbc.anchor = GridBagConstraints.CENTER;
		subGbc.gridx = 6;
		subGbc.insets = new Insets(0, 5, 5, 5);
		subGbc.weightx = 3;
		subGbc.fill = GridBagConstraints.HORIZONTAL;
		pnl.add(compFour, subGbc);
		subGbc.fill = GridBagConstraints.NONE;

		return pnl;
	}

}//LayoutAssistant
