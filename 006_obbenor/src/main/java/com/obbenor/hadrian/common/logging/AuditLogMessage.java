/*
 * Holds audit fields (message ID, text, condition code and an optional data object) and renders
 * them as a run of XML elements whenever log4j asks for the formatted message. Text fields are
 * escaped through LogEncoder, while the data object is embedded raw if it looks like XML and is
 * otherwise wrapped in CDATA. The rendered text is what AuditLogLayout places inside its msg
 * element.
 */
package com.obbenor.hadrian.common.logging;

import org.apache.logging.log4j.message.ObjectMessage;

/**
 * AuditLogMessage
 * 
 * XML representation of messages sent to the XML audit log
 * 
 * This class has fields to hold the different pieces of the XML document and a doRender method to produce the actual XML
 * 
 */
public class AuditLogMessage extends ObjectMessage
   {
    public static final String TAG_MSG_ID = "msgID";
    public static final String TAG_MSG_TEXT = "msgText";
    public static final String TAG_COND_CODE = "condCode";
    public static final String TAG_AUDIT_DATA = "auditData";
    
    /*****************************************************************************************************************************************
     * Private fields.
     ****************************************************************************************************************************************/
    private String msgID = "";
    private String msgText = "";
    private int condCode = 0;
    private Object auditData;

    public Object getAuditData()
       {
        return auditData;
       }
    public void setAuditData(Object auditData)
       {
        this.auditData = auditData;
       }
    public int getCondCode()
       {
        return condCode;
       }
    public void setCondCode(int condCode)
       {
        this.condCode = condCode;
       }

    public String getMsgID()
       {
        return msgID;
       }
    public void setMsgID(String msgID)
       {
        this.msgID = msgID;
       }

    public String getMsgText()
       {
        return msgText;
       }
    public void setMsgText(String msgText)
       {
        this.msgText = msgText;
       }
    
    public static String escapeXmlDelims(String value)
       {
        // Null becomes the empty string, so an unset field renders as an empty element such as
        // <msgID></msgID>.
        if(value == null)
           {
            return "";
           }
        return LogEncoder.encodeXMLDelims(LogEncoder.encodeASCII(value));
       }
    
    public AuditLogMessage() {
    	// The wrapped ObjectMessage holds null; getFormattedMessage renders this instance's fields
    	// instead.
    	super(null);
    }
    
    public String doRender(Object obj)
       {
        if(obj instanceof AuditLogMessage)
           {
            AuditLogMessage logMsg = (AuditLogMessage)obj;
            StringBuffer sb = new StringBuffer();
            sb.append("<" + TAG_MSG_ID + ">" + escapeXmlDelims(logMsg.getMsgID()) + "</" + TAG_MSG_ID + ">\n");
            sb.append("<" + TAG_MSG_TEXT + ">" + escapeXmlDelims(logMsg.getMsgText()) + "</" + TAG_MSG_TEXT + ">\n");
            // The condition code is written as a plain decimal, which is 0 when it was never set.
            sb.append("<" + TAG_COND_CODE + ">" + logMsg.getCondCode() + "</" + TAG_COND_CODE + ">\n");
            // A null auditData leaves out the auditData element entirely; the data is trimmed
            // before the XML test, so " <a/> " is embedded as "<a/>".
            if(logMsg.getAuditData() != null)
               {
                sb.append("<" + TAG_AUDIT_DATA + ">\n");
                String renderedData = logMsg.getAuditData().toString().trim();
                if(isXML(renderedData))
                   {
                    sb.append(renderedData);
                   }
                else
                   {
                    sb.append("<![CDATA[" + renderedData + "]]>");
                   }
                sb.append("\n</" + TAG_AUDIT_DATA + ">");
               }
            return sb.toString();
           }
        return obj.toString();
       }
    
    public static boolean isXML(String s)
       {
        // Null-safe and trims first: null and "  " give false, while " <x/> " gives true; only the
        // first and last characters are checked.
        if(s != null)
           {
            s = s.trim();
            if(s != null && s.length() > 0)
               {
                if(s.startsWith("<") && s.endsWith(">"))
                   {
                    return true;
                   }
               }
           }
        return false;
       }
    
	@Override
	public String getFormattedMessage() {
		// The result starts with "<msgID>" and, once trimmed, ends with a closing tag, so
		// AuditLogLayout embeds it without a CDATA wrapper.
		return doRender(this);
	}
   }
