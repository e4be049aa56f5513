/*
 * Registers TokenGroupInfoDef and the tokenGroupInfoDef element, and marks cipherSuites as a list
 * element; all conversion is left to the base converter.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class TokenGroupInfoDefConverter extends DefaultConverter {

    private final String ROOT_ELEMENT = "tokenGroupInfoDef";

    public TokenGroupInfoDefConverter() {
        addSupportedElement(ROOT_ELEMENT);
        addSupportedClass(TokenGroupInfoDef.class);
        addListElement("cipherSuites");
    }
}
