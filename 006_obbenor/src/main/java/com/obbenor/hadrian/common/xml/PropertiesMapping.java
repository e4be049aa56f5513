/*
 * A plain bean pairing the name of a Properties bean property with the name of the XML element
 * holding its entries; both values start null and are only set and read here.
 */
package com.obbenor.hadrian.common.xml;

/**
 * Maps a java.util.Properties bean property to an XML element holding one property element per
 * entry, for example &lt;headers&gt;&lt;property name="k"&gt;v&lt;/property&gt;&lt;/headers&gt;.
 */
public class PropertiesMapping {
	private String beanName;
	private String xmlName;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}
}
