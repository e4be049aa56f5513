/*
 * Sets up the base converter in ref mode for HostConfigDefRef, with hostConfigDef as its marshall
 * ref element.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HostConfigDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HostConfigDefRefConverter extends DefaultConverter {

   public HostConfigDefRefConverter() {
       addSupportedClass( HostConfigDefRef.class );
       setMarshallRefElement("hostConfigDef");
       setRefMode(true);
   }
}
