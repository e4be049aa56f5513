/*
 * Registers HttpProxyConfigDef and the httpProxyConfigDef element with the base converter and sets
 * HttpProxyConfigDefRef as the unmarshall ref class; no conversion step is overridden.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HttpProxyConfigDef;
import com.obbenor.hadrian.api.HttpProxyConfigDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HttpProxyConfigDefConverter extends DefaultConverter {

   private static final String ROOT_ELEMENT = "httpProxyConfigDef";
 
   public HttpProxyConfigDefConverter() {
       addSupportedClass( HttpProxyConfigDef.class );
       addSupportedElement(ROOT_ELEMENT);
       setUnmarshallRefClass(HttpProxyConfigDefRef.class);
   }
}
