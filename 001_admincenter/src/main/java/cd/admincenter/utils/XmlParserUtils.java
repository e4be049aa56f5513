/*
 * Converts between Java objects and XML by going through JSON: Jackson writes or reads the JSON,
 * and org.json translates it to or from XML. Both methods log any failure and return null instead
 * of throwing.
 */
package cd.admincenter.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.util.StringUtils;

public class XmlParserUtils {

	private static final Logger logger = LogManager.getLogger(XmlParserUtils.class);
	
	private XmlParserUtils() {
		
	}

	public static String convertObjectToXml(Object object) {
		String xmlString = null;

		try {
			ObjectMapper ob = new ObjectMapper();
			// JSONObject needs a JSON object here, so an object that serializes to an array or a
			// plain value fails and yields null.
			JSONObject json = new JSONObject(ob.writeValueAsString(object));
			xmlString = XML.toString(json);
			
		} catch (Exception e) {			
			logger.error("XmlParserUtils :: convertObjectToXml ",e);
		} 
		return xmlString;
	}
	
	public static <T> T convertXmlToObject(String xmlString, Class<T> clazz) {
		
		T bean = null;

		try {
			if(StringUtils.isEmpty(xmlString)) {
				return null;
			}
			
			JSONObject jsonObject = XML.toJSONObject(xmlString);		 
			ObjectMapper mapper = new ObjectMapper();
			bean = mapper.readValue(jsonObject.toString(), clazz);
			
		} catch (Exception e) {
			logger.error("XmlParserUtils :: convertXmlToObject ", e);
		} 

		return bean;
	}
	
}
