/*
 * Configures DefaultConverter for AuthInfo; CDATA keeps password characters such as < or &
 * unescaped in the written XML.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthInfo;

/**
 * Converts the AuthInfo of a logon to and from authInfo; the password is written as CDATA.
 */
public class AuthInfoConverter extends DefaultConverter {

	private static final String ROOT_ELEMENT = "authInfo";

	public AuthInfoConverter() {
		addSupportedClass(AuthInfo.class);
		addSupportedElement(ROOT_ELEMENT);
		addCDataElement("password");
	}
}
