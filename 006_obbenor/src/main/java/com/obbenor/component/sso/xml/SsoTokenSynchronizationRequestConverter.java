/*
 * Registers SsoTokenSynchronizationRequest with the ssoTokenSynchronizationRequest root element
 * and leaves all conversion to AbstractRequestConverter.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoTokenSynchronizationRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;

public class SsoTokenSynchronizationRequestConverter extends AbstractRequestConverter {
    private static final String ROOT_ELEMENT = "ssoTokenSynchronizationRequest";

    public SsoTokenSynchronizationRequestConverter() {
        addSupportedClass(SsoTokenSynchronizationRequest.class);
        addSupportedElement(ROOT_ELEMENT);
    }
}
