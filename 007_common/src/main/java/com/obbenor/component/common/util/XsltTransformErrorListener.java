package com.obbenor.component.common.util;

import com.obbenor.component.common.logging.Logger;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

/**
 * Logs the warnings and errors of an XSLT processor; a fatal error is thrown
 * on, so the processor gives up.
 */
public class XsltTransformErrorListener implements ErrorListener {

	private static final Logger logger = Logger.Factory.getLogger(XsltTransformErrorListener.class);

	public void warning(TransformerException exception) throws TransformerException {
		logger.warn(exception.getMessageAndLocation());
	}

	public void error(TransformerException exception) throws TransformerException {
		logger.error(exception.getMessageAndLocation());
	}

	public void fatalError(TransformerException exception) throws TransformerException {
		logger.error(exception.getMessageAndLocation());
		throw exception;
	}
}
