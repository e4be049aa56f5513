/*
 * Sets up the base converter in ref mode for TokenGroupDefRef, with tokenGroupDef as its marshall
 * ref element.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.TokenGroupDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class TokenGroupDefRefConverter extends DefaultConverter {

   public TokenGroupDefRefConverter() {
       addSupportedClass( TokenGroupDefRef.class );
       setMarshallRefElement("tokenGroupDef");
       setRefMode(true);
   }
}
