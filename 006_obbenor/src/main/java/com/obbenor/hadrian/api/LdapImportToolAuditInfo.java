package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.LogEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Renders the LDAP import tool audit properties as an XML structure,
 * removing or masking password values.
 */
public class LdapImportToolAuditInfo {
    
    private static final String TAG_IMPORT_TOOL = "importTool";
    private static final String ADD_USER = "addUser";
    private static final String DELETE_USER = "deleteUser";
    private static final String ADD_USER_TO_GROUP = "addUserToGroup";
    private static final String DELETE_USER_FROM_GROUP = "deleteUserFromGroup";
    private static final String ADD_ATTRIBUTES_TO_USER = "addAttributesToUser";
    private static final String DELETE_ATTRIBUTES_FROM_USER = "deleteAttributesFromUser";
    private static final String LDAP_SEARCH = "ldapSearch";
    private static final String LDAP_IMPORT_PARAMETERS = "ldapImportToolParameters";

    private static final String PASSWORD = "password";
    private static final String SERVICE_PRINCIPAL_PASSWORD = "SERVICE_PRINCIPAL_PASSWORD";

    /**
     * Used as the outer element name of the rendered XML. If null or empty, "importTool" is used
     * instead.
     */
    private String requestTag; // ldapSearch, addUser, addAttributesToUser, addUserToGroup, 
                               // deleteUserFromGroup, deleteUser, or deleteAttributesFromUser    
    private Map map ;  // key value pairs to audit
   
    private List list;  // a list of objects if that is the case (lists of groups for addUserToGroups)  
    private static final List excludeList;
    
    static {
        // Names are lowercase because keys are lowercased before lookup. For example,
        // "UserPassword" matches "userpassword". Matching values are masked, not dropped, so the
        // key still shows in the output.
        List list = new ArrayList();
        list.add("unicodepwd");
        list.add("password");
        list.add("pwd");
        list.add("passphrase");
        list.add("userpassword");
        
        // Wrapped as unmodifiable because this single static list is shared by every instance.
        excludeList = Collections.unmodifiableList(list);
    }

	private String groupDN;
	private String userDN;
    
    public LdapImportToolAuditInfo() {    
    }
    /**
     * Return the xml tag for this set of audit properties.
     * @return string
     */
    public String getRequestTag() {
        return requestTag;
    }

    
    /**
     * Set the xml tag for these audit properties.
     * @param string
     */
    public void setRequestTag( String requestTag ) {
        this.requestTag = requestTag;
    }
    
    public String getGroupDN() {
    	return groupDN;
    }
    
    public void setGroupDN(String dn) {
    	this.groupDN = dn;
    }
    
    public String getUserDN() {
    	return userDN;
    }
    
    public void setUserDN(String dn) {
    	this.userDN = dn;
    }
    
    /**
     * Get Map of properties
     * @return
     */
    public Map getMap() {
        return map;
    }
    

    /**
     * Set Map of properties
     * @param map
     */
    public void setMap( Map map ) {
        this.map = map;
    }
    
    /**
     * Get the List of Objects
     * @return
     */
    public List getList() {
        return list;
    }
    
    /**
     * Set the list of Objects.
     * @param list
     */
    public void setList(List list) {
        this.list = list;
    }

    /**
     * Copies map, list and request tag from object into this instance, overwriting its own values.
     * The map is the same reference, so the removals below also change the map held by object.
     */
    public String doRender( Object object ) {
       
        if ( object instanceof LdapImportToolAuditInfo ) {
            LdapImportToolAuditInfo loi = (LdapImportToolAuditInfo)object;
            StringBuffer sb = new StringBuffer(512);
            setMap(loi.getMap());
            setList(loi.getList());
            setRequestTag(loi.getRequestTag());
        
            // A null or empty map renders as an empty string with no enclosing element.
            if (map == null || map.isEmpty()) {
                return sb.toString();
            }

            if (requestTag != null && requestTag.length() > 0) {
                sb.append("<").append(requestTag).append(">\n");
            } else {
                sb.append("<").append(TAG_IMPORT_TOOL).append(">\n");    
            }
            
            // must remove the plain text password from the audit info
            map.remove(PASSWORD);

            // must remove the plain text service principal password from the audit info
            map.remove(SERVICE_PRINCIPAL_PASSWORD);
            
            // Keys must be Strings and are written unescaped as element names. Values that are
            // neither String nor List are skipped. A masked value becomes a String, so a masked
            // List is written as one element.
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                Object keyValue = map.get(key);
                if (excludeList != null && !excludeList.isEmpty()) { 
                    if (excludeList.contains(key.toLowerCase())) {
                        keyValue = "**********";
                    }
                }
                if (keyValue instanceof String) {
                    String sValue = (String)keyValue;
                    sb.append("<").append(key).append(">");
                    sb.append(escapeXmlDelims(sValue));
                    sb.append("</").append(key).append(">\n");
                } else if (keyValue instanceof List) {
                    List lValue = (List)keyValue;
                    Iterator iter1 = lValue.iterator();
                    // Wrapper element is key plus "s". For key "group":
                    // <groups><group>a</group>\n</groups>. A non-String list element throws
                    // ClassCastException.
                    sb.append("<").append(key+"s").append(">");
                    while (iter1.hasNext()) {
                        sb.append("<").append(key).append(">");
                        sb.append(escapeXmlDelims((String)iter1.next()));
                        sb.append("</").append(key).append(">\n");
                    }
                    sb.append("</").append(key+"s").append(">\n");
                } 
            }
            
            if (requestTag != null && requestTag.length() > 0) {
                sb.append("</").append(requestTag).append(">\n");    
            } else {
                sb.append("</").append(TAG_IMPORT_TOOL).append(">\n");    
            }

            return sb.toString();

        } else {
            // Any other object is rendered by its own toString(). A null object throws
            // NullPointerException.
            return object.toString();
        }
    }
    
    /**
     * Null gives "". Otherwise ASCII encoding is applied first and XML delimiter encoding second.
     */
    public static String escapeXmlDelims(String value) {
        //
        // If the value is null then return ""
        //
        if (value == null) {
            return "";
        }
        return LogEncoder.encodeXMLDelims(LogEncoder.encodeASCII(value));
    }
    
    /**
     * Renders this instance. Password keys are removed from its own map as a side effect.
     */
    public String toString() {
        return doRender( this );
    }
    
}
