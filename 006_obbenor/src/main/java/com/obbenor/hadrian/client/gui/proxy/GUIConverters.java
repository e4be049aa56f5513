/*
 * Builds the converter set that the console's converter controller uses to read and write its XML
 * documents. Plain beans use a BeanConverter given a class and an element name. Beans with a
 * Properties property add a properties mapping. Beans that hold other beans use NestingConverter,
 * which passes the nested property back through the same controller, so the inner bean is written
 * and read by its own registered converter. A nested bean type therefore needs its own converter
 * registered in this set as well.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterSslInfo;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.CustomExitInfo;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HttpQueryDef;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.LdapQueryDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.common.xml.AuthInfoConverter;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;
import com.obbenor.hadrian.common.xml.SystemRequestConveter;
import com.obbenor.hadrian.common.xml.SystemResponseConverter;
import com.obbenor.hadrian.system.xml.AuthenticationDefConverter;
import com.obbenor.hadrian.system.xml.HostConfigDefConverter;
import com.obbenor.hadrian.system.xml.HttpProxyConfigDefConverter;
import com.obbenor.hadrian.system.xml.SysGlobalsDefConverter;
import com.obbenor.hadrian.system.xml.TokenGroupDefConverter;
import com.obbenor.hadrian.system.xml.TokenGroupInfoDefConverter;

import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

/**
 * The converters of the documents the console exchanges with its server: the system request and
 * response, the logon and every definition the console reads or saves. The server registers the same
 * set.
 */
public class GUIConverters {

	/**
	 * Only the static register method is offered; the class is never instantiated.
	 */
	private GUIConverters() {
	}

	public static void register(ConversionController controller) {
		controller.registerConverter(new SystemRequestConveter());
		controller.registerConverter(new SystemResponseConverter());
		controller.registerConverter(new AuthInfoConverter());
		controller.registerConverter(new HostConfigDefConverter());
		controller.registerConverter(new HttpProxyConfigDefConverter());
		controller.registerConverter(new SysGlobalsDefConverter());
		controller.registerConverter(new TokenGroupDefConverter());
		controller.registerConverter(new TokenGroupInfoDefConverter());
		controller.registerConverter(new BeanConverter(SysSslInfoDef.class, "sysSslInfoDef"));
		controller.registerConverter(new BeanConverter(SysTruststoreDef.class, "sysTruststoreDef"));
		controller.registerConverter(new BeanConverter(KerberosDef.class, "kerberosDef"));
		controller.registerConverter(new PropertiesBeanConverter(SysSsoInfoDef.class, "sysSsoInfoDef"));
		controller.registerConverter(new BeanConverter(AccepterSslInfo.class, "accepterSslInfo"));
		// The sslInfo property is converted through the controller, so the AccepterSslInfo
		// converter handles it.
		controller.registerConverter(new NestingConverter(AccepterDefinition.class, "accepterDefinition", controller, "sslInfo"));
		controller.registerConverter(new HaasRoleDefConverter());
		controller.registerConverter(new BeanConverter(LdapQueryDef.class, "ldapQueryDef"));
		controller.registerConverter(new BeanConverter(HttpQueryDef.class, "httpQueryDef"));
		// The queryDef property nests an LdapQueryDef or HttpQueryDef element, both of which have
		// converters registered here.
		controller.registerConverter(new NestingConverter(CrlDef.class, "crlDef", controller, "queryDef"));
		controller.registerConverter(new PropertiesBeanConverter(CustomExitInfo.class, "customExitInfo"));
		// The customExitInfo property nests its own element, and the instance initializer marks
		// globalCrlDefNames as a list element so the CRL names travel as a list.
		controller.registerConverter(new NestingConverter(CertValidationDef.class, "certValidationDef", controller,
				"customExitInfo") {
			{
				addListElement("globalCrlDefNames");
			}
		});
		controller.registerConverter(new AuthenticationDefConverter());
	}

	/**
	 * A bean: the name as attribute, one element per other property.
	 */
	static class BeanConverter extends DefaultConverter {
		/**
		 * Each converter claims exactly one bean class and one element name.
		 */
		BeanConverter(Class beanClass, String element) {
			addSupportedClass(beanClass);
			addSupportedElement(element);
		}
	}

	/**
	 * A bean with a Properties property "properties": one property element per entry.
	 */
	static class PropertiesBeanConverter extends BeanConverter {
		PropertiesBeanConverter(Class beanClass, String element) {
			super(beanClass, element);
			// Maps the bean property "properties" to an XML element of the same name.
			PropertiesMapping mapping = new PropertiesMapping();
			mapping.setBeanName("properties");
			mapping.setXmlName("properties");
			addPropertiesMapping(mapping);
		}
	}

	static class HaasRoleDefConverter extends BeanConverter {
		HaasRoleDefConverter() {
			super(HaasRoleDef.class, "haasRoleDef");
			// The role's permissions are written as a list element, which GUIAgent.getPermissions
			// reads back from each role.
			addListElement("permissions");
		}
	}

	/**
	 * A bean some of whose properties hold other beans: each such property's element holds the
	 * element of its bean, converted by the controller.
	 */
	static class NestingConverter extends BeanConverter {
		private final Converter controller;
		/**
		 * Names of the properties that hold nested beans; marshalling matches them against
		 * property names and unmarshalling against element names, so the two must be the same.
		 */
		private final List<String> nested;

		NestingConverter(Class beanClass, String element, Converter controller, String... nested) {
			super(beanClass, element);
			this.controller = controller;
			this.nested = Arrays.asList(nested);
		}

		protected String convertPropertyValueForMarshall(String name, Object value) {
			if (nested.contains(name)) {
				// The nested bean's own document is placed on a new line as the property's value;
				// other properties keep the default conversion.
				return "\n" + controller.marshall(value);
			}
			return super.convertPropertyValueForMarshall(name, value);
		}

		protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
			if (nested.contains(elementName)) {
				// Only the first child element is converted; an empty element leaves the property
				// unset.
				if (!elem.getChildren().isEmpty()) {
					setProperty(result, elementName, controller.unmarshall((Element) elem.getChildren().get(0)));
				}
				// The default conversion is never applied to a nested property, even when its
				// element is empty.
				return true;
			}
			return super.convertPropertyforUnmarshall(result, elementName, elem);
		}
	}
}
