package com.obbenor.component.common.gui.data;

import java.util.List;

/**
 * A search over GUIObjects built from criteria, each an operator code, a parameter name and a
 * value. An object qualifies only if it matches every criterion.
 */
public interface CCSearch {

	
	//search operator types
	public static int COL_MATCH					= 0;
	/**
	 * Interface fields are implicitly public static final, so these codes are constants even
	 * without the modifiers. They run from 0 to 12 with no gaps, and each criterion holds its
	 * operator as one of these ints, so a new operator needs an unused number.
	 */
	public static int COL_REGEX_MATCH			= 1;
	public static int COL_LESS_THAN_MATCH		= 2;
	public static int COL_GREATER_THAN_MATCH	= 3;
	public static int COL_LESS_THAN_OR_EQUAL_TO_MATCH		= 4;
	public static int COL_GREATER_THAN_OR_EQUAL_TO_MATCH	= 5;
	public static int COL_NOT_MATCH             = 6;
    public static int COL_CONTAINS_MATCH        = 7;
    public static int COL_NOT_CONTAINS_MATCH    = 8;
    public static int COL_WILDCARD_MATCH        = 9;
    public static int COL_EQUALS                = 10;
    public static int COL_NOT_EQUALS            = 11;
	public static int COL_RULE_COULD_MATCH      = 12;

    /**
     * @param inputList The inputList to set
     */
    public void setInputList(List inputList);
    
    /**
     * @return Returns the inputList.
     */
    public List getInputList();
    


    /**
     * @param outputList The outputList to set
     */
    public void setOutputList(List outputList);
    
    /**
     * @return Returns the outputList.
     */
    public List getOutputList();

	/**
	 * @param operator
	 * @param paramName
	 * @param strings
	 * @throws InvalidSearchCriteriaException
	 */
	public void setCriteria(int operator, String paramName, Object[] strings) throws InvalidSearchCriteriaException;

	/**
	 * @param operator
	 * @param paramName
	 * @param string
	 * @throws InvalidSearchCriteriaException
	 */
	public void setCriteria(int operator, String paramName, String string) throws InvalidSearchCriteriaException;

	/**
	 * @param operator
	 * @param paramName
	 * @param string
	 * @throws InvalidSearchCriteriaException
	 */
	public void setIntCriteria(int operator, String paramName, String string) throws InvalidSearchCriteriaException;

	/**
	 * @param operator
	 * @param paramName
	 * @param string
	 * @throws InvalidSearchCriteriaException
	 */
	public void setDateCriteria(int operator, String paramName, String string) throws InvalidSearchCriteriaException;

	/**
	 * @param operator
	 * @param paramName
	 * @param longVals
	 * @throws InvalidSearchCriteriaException
	 */
	public void setLongCriteria(int operator, String paramName, Object[] longVals) throws InvalidSearchCriteriaException;

	/**
	 * @return Returns the list of criteria.
	 */
	public List getCriteria();
	
	public void clearAllCriteria();

	// executes search using specified criteria, returns results
	public List executeSearch();
	
	// returns true if object matches all search criteria
	public boolean isObjectEligible(GUIObject currObj);

    public String getKey();
    
    public String getCriteriaParameterName(int i);
    public int    getCriteriaOperator(int i);
    public Object getCriteriaValue(int i);
}
