/*
 * Converts SysGlobalsDef with the default bean converter but hands its nested httpProxyConfigDef
 * property to a held HttpProxyConfigDefConverter in both directions. The constructor also maps the
 * httpSecurityHeaders bean property to an XML name with the same spelling. It sets
 * SysGlobalsDefRef as the unmarshall ref class.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysGlobalsDefRef;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

import org.jdom.Element;

public class SysGlobalsDefConverter extends DefaultConverter {

   private static final String ROOT_ELEMENT = "sysGlobalsDef";
   private Converter proxyConverter;
 
   public SysGlobalsDefConverter() {
	   proxyConverter = new HttpProxyConfigDefConverter();
       addSupportedClass( SysGlobalsDef.class );
       PropertiesMapping pm = new PropertiesMapping();
       pm.setBeanName("httpSecurityHeaders");
       pm.setXmlName("httpSecurityHeaders");
       addPropertiesMapping(pm);
       addSupportedElement(ROOT_ELEMENT);
       setUnmarshallRefClass(SysGlobalsDefRef.class);
   }
   
   @Override
   protected String convertPropertyForMarshall(String name, Object value) {
	   // Both marshall hooks send the httpProxyConfigDef property to the same delegate, so
	   // whichever hook the base class calls emits the delegate's XML.
	   if ("httpProxyConfigDef".equals(name)) {
			   return proxyConverter.marshall(value);
	   }
	   
	   return super.convertPropertyForMarshall(name, value);
   }
   
   @Override
   protected boolean convertPropertyforUnmarshall(Object result,
			String elementName, Element elem) {
	   
	   // The nested element is unmarshalled by the delegate and stored as the httpProxyConfigDef
	   // property. Any other element falls back to the base handling.
	   if("httpProxyConfigDef".equals(elementName)) {
		   setProperty(result, "httpProxyConfigDef", proxyConverter.unmarshall(elem));
		   return true;
	   }
	   
	   return super.convertPropertyforUnmarshall(result, elementName, elem);
   }
   
   @Override
   protected String convertPropertyValueForMarshall(String name, Object value) {
	   if ("httpProxyConfigDef".equals(name)) {
		   return proxyConverter.marshall(value);
	   }
	   
	   return super.convertPropertyValueForMarshall(name, value);
   }
}
