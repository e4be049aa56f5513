/*
 * Copies values between JavaBeans and string-keyed attribute maps using java.beans introspection.
 * createMap reads each property through its getter and stores it under the property name, turning
 * Integer, Long, Double and Boolean values, boxed or primitive, into strings. createBean reverses
 * this by instantiating a class and calling each setter whose property has a value in the map,
 * parsing those strings back. convClasses is the shared list of types that both directions treat
 * this way. The remaining helpers prefix map keys, return a cached map of attribute names, and
 * pick one accepter's properties out of a list.
 */
package com.obbenor.hadrian.client.gui.data.util;

import com.obbenor.hadrian.api.AccepterDefinition;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GUIDataConverter {
    private static final Logger logger = LogManager.getLogger(GUIDataConverter.class);
    
    /**
     * Filled by getAllConstants on its first call and reused after that.
     */
    static Map<String, String> allConstants;
    /**
     * Types whose values createMap stores as strings and createBean parses back; values of other
     * types pass through unchanged.
     */
    static ArrayList convClasses = new ArrayList();
    
    
    static
    {
        convClasses.add(Integer.class);
        convClasses.add(Long.class);
        convClasses.add(Double.class);
        convClasses.add(Boolean.class);
        
        convClasses.add(int.class);
        convClasses.add(long.class);
        convClasses.add(double.class);
        convClasses.add(boolean.class);
    }
    
    private GUIDataConverter() {
    }
    
    
    /**
     * Fills and returns the given map, not a copy, so keys matching a property are overwritten and
     * all others remain. For each property it takes the first method descriptor whose name equals
     * "get" or "is" plus the property name, ignoring case. Introspection also reports the "class"
     * property, so getClass matches and the map gets a "class" entry holding the bean's Class. A
     * null bean throws at getClass.
     */
    public static Map createMap(Object bean, Map map)
    {
    
        Class beanClass = bean.getClass();
        beanClass.getName();
        
        Method method;
        try
        {
            BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);    
            PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
            MethodDescriptor[] methods = beanInfo.getMethodDescriptors();
            method = null;
            
        try
        {

            // Example: a Long port of 389 read by getPort gives "port" -> "389", a boolean enabled
            // read by isEnabled gives "enabled" -> "true", and a String or list value is stored as
            // returned.
            for (int i = 0; i < properties.length; i++) {                   
                for (int j = 0; j < methods.length; j++) {  
                    if (methods[j].getName().equalsIgnoreCase("get" + properties[i].getName())){
                            method = methods[j].getMethod();
                            break;
                    }
                    else{
                        if (methods[j].getName().equalsIgnoreCase("is" + properties[i].getName())){
                            method = methods[j].getMethod();
                            break;
                        }
                    }
        
                }
                
            // A failing getter is logged, only that property is skipped, and the loop moves on.
            try
            {
                
                if (method != null){

                    Class propertyType = properties[i].getPropertyType();
                    if (convClasses.indexOf(propertyType) > -1){
                        Object value = method.invoke(bean, null);
                        if(value != null){
                                // A null from the getter is stored as null, not converted.
                                value = value.toString();
                        }
                        map.put(properties[i].getName(), value);
                    }else {
        
                        map.put(properties[i].getName(), method.invoke(bean, null));
                    }
                }
                
            }
            catch (InvocationTargetException ex1)
            {         
                logger.error(ex1);
            }
            catch (IllegalArgumentException ex1)
            {         
                logger.error(ex1);
            }
            catch (IllegalAccessException ex1)
            {         
                logger.error(ex1);
            }   
            // Reset so that a property with no matching getter isn't read through the previous
            // property's method.
            method = null;
          }  
            }
        catch (SecurityException ex){
            // A SecurityException ends the whole loop, so later properties are not copied. Either
            // this failure or an IntrospectionException leaves the map as filled so far.
            ex.printStackTrace();
        }
        }
        catch (IntrospectionException e)
        {
            e.printStackTrace();
        }
        return map; 
     }
  
  
   /**
    * Creates an instance through the no-argument constructor and sets each property that has a
    * setter and a non-null, non-empty value in attributes under the property name. Properties
    * absent from the map keep the constructor's defaults. If the class can't be instantiated, a
    * plain new Object is returned instead of an instance of beanClass.
    */
   public static Object createBean(Map attributes, Class beanClass)
   {    
       try
       {
           Object bean = beanClass.newInstance();
           Method method;
           PropertyDescriptor[] properties;
           MethodDescriptor[] methods;
           try
           {
               BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);

               properties = beanInfo.getPropertyDescriptors();
               methods = beanInfo.getMethodDescriptors();
               
           }
           catch (IntrospectionException e)
           {
               e.printStackTrace();
               // The new instance is returned unpopulated when introspection fails.
               return bean;
           } 
             
             
 
           try
           {
               method = null;
                // Setters are matched the same way as getters in createMap: the first method named
                // "set" plus the property name, ignoring case. Read-only properties such as
                // "class" find none and are skipped.
                for (int i = 0; i < properties.length; i++) {
                    for (int j = 0; j < methods.length; j++) {
                    if (methods[j].getName().equalsIgnoreCase("set" + properties[i].getName())) {
                        method = methods[j].getMethod();
                        break;
                    }
                }
                    
                if (method == null){
                }
                else{

                        if (attributes.get(properties[i].getName()) != null){
                            try
                            {
                                Object value = attributes.get(properties[i].getName());

                                Class[] parmsClass = method.getParameterTypes();
                                // A String going to a char[] parameter becomes a char array, so
                                // char[] properties can be held as strings in the map.
                                if(value != null && value instanceof String && (parmsClass != null && parmsClass.length > 0)){
                                    Class pCls = parmsClass[0];
                                    if (pCls == char[].class ){                                                    
                                        value = ((String)value).toCharArray();
                                    }
                                }
                                
                                Class pc = properties[i].getPropertyType();
                                    
                                // For null or an empty string the setter is never called, so a
                                // blank value leaves the bean's default in place.
                                if (value != null && value.toString().length() > 0){
                                    Iterator iter = convClasses.iterator();
                                    while (iter.hasNext()) {
                                        Class element = (Class) iter.next();
                                    
                                        // Only the matching conversion applies. For example, "389"
                                        // for an int property becomes Integer 389, "true" for a
                                        // boolean becomes true, and any other text for a Boolean
                                        // becomes false. Text that isn't a number throws
                                        // NumberFormatException, which is an
                                        // IllegalArgumentException, so the catch below logs it and
                                        // skips that property.
                                        if (pc == element) {

                                            if (pc == Integer.class || pc == int.class){
                                                    value=new Integer(value.toString());
                                            }else{
                                                if (pc == Long.class || pc == long.class){
                                                    value=new Long(value.toString());
                                                }else{
                                                    if (pc == Double.class || pc == double.class){
                                                            value=new Double(value.toString());
                                                    }else{
                                                        if (pc == Boolean.class || pc == boolean.class){
                                                            value=new Boolean(value.toString());
                                                        }
                                                    }
                                                    
                                                }
                                                
                                            }
                                                break;
                                        }
                                    }

                                    // Values of types outside convClasses are passed as stored. If
                                    // one doesn't match the setter's parameter type, invoke throws
                                    // IllegalArgumentException, which is logged.
                                    method.invoke(bean, new Object[] {value });

                                }
                            }
                            catch (InvocationTargetException ex1)
                            {         
                                logger.error(ex1);
                            }
                            catch (IllegalArgumentException ex1)
                            {         
                                logger.error(ex1);
                            }
                            catch (IllegalAccessException ex1)
                            {         
                                logger.error(ex1);
                            }          
                        }
                    // Cleared so that the next property can't reuse this setter.
                    method = null;
                }    
                }
                // Returned even when some setters failed, since those failures were only logged.
                return bean;
           }
           catch (SecurityException ex){
               logger.error(ex);
           }
          catch (IllegalArgumentException ex)
          {
              logger.error(ex);
          }                                    

        }
        catch (InstantiationException e)
        {
            logger.error(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error(e);
        }
        return new Object();
    }
   
   @SuppressWarnings("unchecked")
   public static Map addStringToKeys(String str, Map inputMap)
   {        
       Map map = new HashMap();
       Set keys = inputMap.keySet();
       
       for (Iterator iter = keys.iterator(); iter.hasNext();) {
           String oldKey = (String) iter.next();
           
           if (oldKey != null){
               String key = str + oldKey.substring(0, 1).toUpperCase() + oldKey.substring(1,oldKey.length());
               map.put(key, inputMap.get(oldKey));
           }
           
           
        }    
       return map; 
    }
   
   
   
   public static Map<String, String> getAllConstants() {
       // The map is built on the first call and cached in allConstants, so later calls return the
       // same map instance. Every key maps to an identical string.
       if (allConstants == null) {
           Map<String, String> m = new HashMap<String, String>();
           m.put("allowed", "allowed");
           m.put("attributeQueryDefs", "attributeQueryDefs");
           m.put("attrs", "attrs");
           m.put("authMethod", "authMethod");
           m.put("baseDn", "baseDn");
           m.put("certExtensionDefs", "certExtensionDefs");
           m.put("clockSkewMarginSeconds", "clockSkewMarginSeconds");
           m.put("crlRequired", "crlRequired");
           m.put("defaults", "defaults");
           m.put("enableCache", "enableCache");
           m.put("enabled", "enabled");
           m.put("expirationGracePeriodHours", "expirationGracePeriodHours");
           m.put("expirationWarningDays", "expirationWarningDays");
           m.put("globalCrlDefNames", "globalCrlDefNames");
           m.put("host", "host");
           m.put("id", "id");
           m.put("keyManagerAlgorithm", "keyManagerAlgorithm");
           m.put("keyStoreFile", "keyStoreFile");
           m.put("keyStorePassword", "keyStorePassword");
           m.put("ldaps", "ldaps");
           m.put("ldapVer", "ldapVer");
           m.put("_localtime", "_localtime");
           m.put("matchAttrs", "matchAttrs");
           m.put("name", "name");
           m.put("oid", "oid");
           m.put("original", "original");
           m.put("path", "path");
           m.put("password", "password");
           m.put("port", "port");
           m.put("principal", "principal");
           m.put("properties", "properties");
           m.put("protocol", "protocol");
           m.put("protoHostPort", "protoHostPort");
           m.put("queryDef", "queryDef");
           m.put("referral", "referral");
           m.put("refreshAtConfiguredInterval", "refreshAtConfiguredInterval");
           m.put("refreshAtCrlNextUpdate", "refreshAtCrlNextUpdate");
           m.put("refreshIntervalSeconds", "refreshIntervalSeconds");
           m.put("required", "required");
           m.put("returnAttrs", "returnAttrs");
           m.put("scope", "scope");
           m.put("searchExpr", "searchExpr");
           m.put("secureEnabled", "secureEnabled");
           m.put("securePort", "securePort");
           m.put("secureTimeout", "secureTimeout");
           m.put("bindInfo", "bindInfo");
           m.put("startTls", "startTls");
           m.put("sslInfo", "sslInfo");
           m.put("timeLimitInMs", "timeLimitInMs");
           m.put("timeout", "timeout");
           m.put("updateInterval", "updateInterval");
           m.put("url", "url");
           m.put("user", "user");
           m.put("userId", "userId");
           m.put("_utc", "_utc");
           m.put("validateToRoot", "validateToRoot");
           m.put("keyCertAlias", "keyCertAlias");
           m.put("secured", "secured");
           m.put("httpProxyConfigDef", "httpProxyConfigDef");
           m.put("validateToTrustAnchor", "validateToTrustAnchor");  
           m.put("verifyNextUpdate", "verifyNextUpdate");
           m.put("verifyNotAfter", "verifyNotAfter");
           m.put("verifyNotBefore", "verifyNotBefore");
           m.put("verifySignature", "verifySignature");
           m.put("verStamp", "verStamp");
           m.put("role", "role");
           m.put("description", "description");
           m.put("query", "query");
           m.put("hostnameVerEnabled", "hostnameVerEnabled");
           allConstants = m;
       }
       
       return allConstants;
   }
   
   
   /**
    * Returns the attribute map of the last accepter in the list whose
    * secure connection setting equals the given one.
    * 
    * @param accepterList
    * @param secure
    * @return
    */
   @SuppressWarnings("unchecked")
   public static Map getAccepterMap(List accepterList, boolean secure)
   {
       // Starts empty, so a list with no accepter of the requested kind yields an empty map.
       Map attribs = new HashMap();
       for (Iterator iter = accepterList.iterator(); iter.hasNext();) {
           // Elements are cast directly, so each must be an AccepterDefinition or null. Null
           // elements fail the instanceof test and are skipped.
           AccepterDefinition accepterDef = (AccepterDefinition) iter.next();

           if (accepterDef instanceof AccepterDefinition)
           {
               if (accepterDef.isSecureConnection() == secure)
               {
                   // A fresh map is built for each match and replaces the previous one rather than
                   // being merged with it.
                   attribs = GUIDataConverter.createMap(accepterDef, new HashMap());
               }
               
           }
           
       }            
       return attribs;
   }
         
}
