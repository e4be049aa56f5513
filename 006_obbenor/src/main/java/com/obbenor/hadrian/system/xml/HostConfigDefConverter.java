/*
 * Registers HostConfigDef and the hostConfigDef element with the base converter and sets
 * HostConfigDefRef as the unmarshall ref class; no conversion step is overridden.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HostConfigDef;
import com.obbenor.hadrian.api.HostConfigDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HostConfigDefConverter extends DefaultConverter {

   private static final String ROOT_ELEMENT = "hostConfigDef";
 
   public HostConfigDefConverter() {
       addSupportedClass( HostConfigDef.class );
       addSupportedElement(ROOT_ELEMENT);
       setUnmarshallRefClass(HostConfigDefRef.class);
   }
}
