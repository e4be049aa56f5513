/*
 * Registers SsoAcceptGroupTokenResponse and its ssoAcceptGroupTokenResponse root element; nothing
 * is overridden, so the response base converter does all the mapping.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoAcceptGroupTokenResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;

public class SsoAcceptGroupTokenResponseConverter extends AbstractResponseConverter {
    private static final String ROOT_ELEMENT = "ssoAcceptGroupTokenResponse";

    public SsoAcceptGroupTokenResponseConverter() {
        addSupportedClass(SsoAcceptGroupTokenResponse.class);
        addSupportedElement(ROOT_ELEMENT);
    }
}
