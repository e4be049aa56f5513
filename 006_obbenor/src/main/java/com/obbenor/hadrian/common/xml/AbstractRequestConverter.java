/*
 * Adds one step after DefaultConverter's unmarshall: the parent element's version attribute is
 * copied onto the request.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AbstractRequest;

import org.jdom.Element;

/**
 * Base of the request converters. A request read from an idmbDoc document is given the
 * document's version.
 */
public abstract class AbstractRequestConverter extends DefaultConverter {

	public Object unmarshall(Element root) {
		Object result = super.unmarshall(root);
		// A root with no parent leaves the version unset; an absent attribute passes null.
		Element doc = root.getParentElement();
		if (result instanceof AbstractRequest && doc != null) {
			((AbstractRequest) result).reqVersionSet(doc.getAttributeValue("version"));
		}
		return result;
	}
}
