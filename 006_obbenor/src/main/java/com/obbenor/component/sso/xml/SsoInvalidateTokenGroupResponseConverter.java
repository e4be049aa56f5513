/*
 * Binds SsoInvalidateTokenGroupResponse to a root element spelled with a leading capital S; with
 * no overrides, the base response converter performs every conversion.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoInvalidateTokenGroupResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;

public class SsoInvalidateTokenGroupResponseConverter extends AbstractResponseConverter {
    private static final String ROOT_ELEMENT = "SsoInvalidateTokenGroupResponse";

    public SsoInvalidateTokenGroupResponseConverter() {
        addSupportedClass(SsoInvalidateTokenGroupResponse.class);
        addSupportedElement(ROOT_ELEMENT);
    }
}
