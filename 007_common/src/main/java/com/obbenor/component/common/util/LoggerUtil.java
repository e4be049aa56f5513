/*
 * Builds log text. logExceptionChain writes a throwable and the items an ExceptionIterator yields
 * for it, one indented line each, and can add a stack trace taken from stackTrace.
 * obsuficateXMLPassword masks the text inside tags named in passphraseKeywords, feeding the result
 * of each keyword's pass into the next.
 */
package com.obbenor.component.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * Utility for logging.
 */
public final class LoggerUtil {
	
    private LoggerUtil() {}

    private final static String NEWLINE = System.getProperty("line.separator");
    private final static String ASTERISKS = "********";
    
    private final static String passphraseKeywords[] = {"password", "passphrase", "mappedPwd", "loginPwd"};
    
    /**
     * append exception chained causes / stack trace to message
     * 
     * @param message
     * @param t
     * @param stackTrace
     * @return String
     */
    public static String logExceptionChain(String message, Throwable t, boolean stackTrace){

        StringBuffer sb = new StringBuffer();
        
        // Starts as t, so an item that is the same object as the one before it gets plain
        // indentation, and any other item is marked "---> nested ".
        Throwable last = t;

        if (message != null)
            sb.append(message);
        
        Iterator itor = new ExceptionIterator(t);

        while(itor.hasNext()){
            Throwable item = (Throwable) itor.next();
           
            sb.append(NEWLINE+"\t");

            if (last==item){
                sb.append("\t    ");
            }
            else{
                sb.append("---> nested ");
            }
            sb.append(item.toString());
            last = item;
        }

        if (stackTrace){
        	sb.append(NEWLINE+"\tStack Trace:");
        	sb.append(NEWLINE+"\t");
        	// The trace comes from the last item yielded, or from t when nothing was yielded. A
        	// null t gives an empty trace.
        	sb.append(stackTrace(last));
        }
        return sb.toString();
    }

    public static String stackTrace(Throwable t){
        if (t==null)
            return "";
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }    
    
    // Start Added to obfuscate the values of the attribute (xml tags) containing password information
    // in the logging message of log statements.
    private static String obsuficateTagValue(String xml, String tag )
    {
        String retStr = "";
        if ( (tag == null) || (tag.length() <= 0) )
		{
			return null;
		}
        if ( (xml == null) || (xml.length() <= 0) )
		{
			return retStr;
		}
        
        String beginTag = "<" + tag + ">";
        String endTag = "</" + tag + ">";
        
        String remaining = xml;
        
        while ( remaining != null && remaining.length() > 0 )
        {
            // Copies text up to and including the opening tag, trimmed, then the asterisks and the
            // closing tag, and continues after the closing tag. "<a><password>x</password><b/>"
            // becomes "<a><password>********</password><b/>". If an opening tag has no closing
            // tag, the text after it is dropped.
            int index = remaining.indexOf( beginTag );
            if ( index < 0 )
            {
            	retStr += remaining;
            	break;
            }
            retStr = retStr + remaining.substring( 0, (index + beginTag.length()) ).trim() + ASTERISKS + endTag;
            
            index = remaining.indexOf( endTag );
            if ( index < 0 )
            {
            	break;
            }
            remaining = remaining.substring( index + endTag.length() );
        }        
        return retStr;
    }
    
    // Masks the values of the password tags in the xml string.
    public static String obsuficateXMLPassword( String xml )
    {
    	String obfStr = null;
    	if ( (xml == null) || (xml.length() <= 0) )
		{
			return null;
		}
    	
    	obfStr = xml;
    	// Each keyword's pass works on the output of the previous pass.
    	for ( int i = 0; i < passphraseKeywords.length; i++ )
    	{
    		obfStr = obsuficateTagValue( obfStr, passphraseKeywords[i] );
    	}
    	
    	return obfStr;
    }
    // End obfuscating the password in the xml string.
}
