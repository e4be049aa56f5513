/*
 * Validates host name, IP address and description values looked up by tag name in the attribute
 * map inherited from Validator, and throws a GUIException tagged with that name on the first bad
 * value. checkHostNameIP first runs the static checkHostName character check on the value. It then
 * checks the value as IPv6 if it has a colon, as IPv4 if it holds only digits and periods, and
 * otherwise accepts it as a host name. Both address checks only ask InetAddress.getByName to take
 * the string.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.data.GUIException;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class ValidatorWithIP extends Validator {

    private static final String digitsAndPeriod = "0123456789.";
    /**
     * Not final, because the static block below rewrites it once when the class loads.
     */
    private static String INVALID_NAME_CHARS_NO_WILD2 = " & ` \" ' < > | # \\ / : * ?";
    private static final String Description_CHARS = " #!%^&+[]{}-_.!~*();/?:@$,"
        + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
 
    static {
        // Takes the colon out of the rejected set so that IPv6 values such as "2002::1" get
        // through checkHostName, which checkHostNameIP calls before it reaches validateIPV6.
        INVALID_NAME_CHARS_NO_WILD2 = INVALID_NAME_CHARS_NO_WILD2.replace(":", "");
    }
 
    public ValidatorWithIP(Map attribs) {

        super(attribs);
    }
    
    /**
     * A missing or empty attribute returns without error; the asserts only take effect when the
     * JVM runs with assertions enabled.
     */
    public void checkHostNameIP(String tagName) throws GUIException {

        assert(tagName != null);
        assert(attribs != null);
        String string = (String) attribs.get(tagName);
        if (string == null || string.isEmpty()) {
            return;
        }

        checkHostName(tagName, string);

        // Any colon sends the value to the IPv6 check, so a value with a colon never reaches the
        // digit scan in the else branch.
        if (string.contains(":")) {
            // ipv6
            if (!validateIPV6(string)) {
                GUIException ex = GUIException.create("Invalid IPV6 address - " + string);
                ex.setTagName(tagName);
                throw ex;
            }
        }
        else {
            for (int i = 0; i < string.length(); i++) {
                if (digitsAndPeriod.indexOf(string.charAt(i)) == -1) {
                    // host name, not an ip address
                    return;
                }
            }
            // ipv4
            if (!validateIPV4(string)) {
                GUIException ex = GUIException.create("Invalid IPV4 address - " + string);
                ex.setTagName(tagName);
                throw ex;
            }
        }
    }
    
    /**
     * Java picks this HashMap overload over the Map one when the argument's static type is
     * HashMap, as it is in main.
     */
    public ValidatorWithIP(HashMap attribs) {

        super(attribs);
    }

    /**
     * Returns false for null or when getByName throws anything; validateIPV4 has the same body, so
     * the two methods differ only in name.
     */
    public static boolean validateIPV6(String ipv6) {
        
        boolean invalid = false;
        boolean valid = true;
        
        if (ipv6 == null) {
            return invalid;
        }
 
        try {
            InetAddress.getByName(ipv6);
        }
        catch (Exception e) {
            return invalid;
        }
        return valid;
    }

    public static boolean validateIPV4(String ipv4) {
        
        boolean invalid = false;
        boolean valid = true;
        if (ipv4 == null) {
            return invalid;
        }
 
        try {
            InetAddress.getByName(ipv4);
        }
        catch (Exception e) {
            return invalid;
        }
        return valid;
    }
 
    public static void main(String [] args) {
        // The map is shared with the validator, so each put replaces the XMLTAG_HOST value before
        // the next check; result is false only when a GUIException escapes.
        HashMap map = new HashMap();
        ValidatorWithIP v = new ValidatorWithIP(map);
        String [] ips = 
        {"2002::",
         "::",
         "2002::1",
         "::1",
            "g:g::g",
         "2002::1::1",
         "2002::1.1.1.1",
         "2002:1:1:1:1:1:1.1.1.1",
         "2002:1:1:1:1:1:1:1:1.1.1.1",
         "1.1.1.1",
         "1.1.1.1.1",
         "256.1.1.1"
    };
        for (String ip : ips) {
            map.put("XMLTAG_HOST", ip);
            boolean result = true;
            try {
                v.checkHostNameIP("XMLTAG_HOST");
            }
            catch (GUIException exception) {
                result = false;
            }
            System.out.println(ip + " " + result);
        }
    }
    
    /**
     * Static, so it builds a throwaway validator over an empty map just to reach checkString,
     * passing it 255 and the rejected-character set.
     */
    public static void checkHostName(String tagName, String host) throws GUIException
    {
        ValidatorWithIP validator = new ValidatorWithIP(new HashMap());

        /*
         * rejects the characters in INVALID_NAME_CHARS_NO_WILD2;
         * hyphen (-) is allowed
         */
        validator.checkString(tagName, host, 255, INVALID_NAME_CHARS_NO_WILD2);
    }
    
    /**
     * Each character must appear in Description_CHARS: "Rack 4 (east)" passes, while "a<b" fails
     * on '<'. An empty value passes because the loop never runs.
     */
    public void validateDescription(String tagName) throws GUIException {

        String value = (String) attribs.get(tagName);
        for (int i = 0; i < value.length(); i++) {
            if (Description_CHARS.indexOf(value.charAt(i)) == -1) {
                GUIException ex = GUIException.create("Invalid Description - " + value);
                ex.setTagName(tagName);
                throw ex;
            }
        }
    }

}
