/*
 * Sets up the base converter in ref mode for HttpProxyConfigDefRef, with httpProxyConfigDef as its
 * marshall ref element.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HttpProxyConfigDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HttpProxyConfigDefRefConverter extends DefaultConverter {

   public HttpProxyConfigDefRefConverter() {
       addSupportedClass( HttpProxyConfigDefRef.class );
       setMarshallRefElement("httpProxyConfigDef");
       setRefMode(true);
   }
}
