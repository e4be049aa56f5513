/*
 * Checked exception with no message; the second constructor keeps the throwable that triggered it
 * as its cause, available through getCause.
 */
package com.obbenor.component.common.gui.data;

/**
 * These exceptions occur when the list query data is bad.
 * 
 */
public class InvalidSearchCriteriaException
	extends
	Exception
{
	/**
	 * Constructor.
	 */
	public InvalidSearchCriteriaException()
	{
		super();
	}


    /**
     * Constructor.
     * 
     * @param nestedException The offending exception that generated this exception.
     */
	public InvalidSearchCriteriaException(
		Throwable nestedException)
	{
		super(nestedException);
	}
}
