/*
 * An exception that keeps a message key, a resolved message and an optional tag name. The keyed
 * constructors pass the raw key to the superclass but look up the display text through
 * ClientMessage, and getMessage returns that looked-up text, so the key and the message differ.
 * The static create method skips the lookup and stores the given text as the message.
 */
package com.obbenor.component.common.gui.data;

import com.obbenor.component.common.i18n.ClientMessage;

public class GUIException extends Exception{
	private String key = null ;
	private String msg ;
	private String tagName ;

	
	/**
	 * Passing an empty key makes the one-argument constructor skip the ClientMessage lookup; msg
	 * is then overwritten with the caller's literal text, and getKey returns "".
	 */
	public static GUIException create (String msgInit){
		GUIException retval = new GUIException("") ;
		retval.msg = msgInit ;
		return retval ;
	}
	
	/**
	 * With this constructor, getMessage returns null until setMsg is called.
	 */
	public GUIException(){
		msg	    = null ;
		tagName = null ;
		key	    = null ;
	}
		
	
	public GUIException( String msgKey )
	{
		super(msgKey);
		key	    = msgKey ;

		// An empty key yields "" without a lookup; a null key throws NullPointerException at
		// equals.
		msg	    = ( (msgKey.equals("")) ? "" :
				        (new ClientMessage(msgKey)).getMessage() );

		tagName = null ;
	}	

	public GUIException( String msgKey, Throwable cause )
	{
	    super(msgKey, cause); 
	    key  = msgKey; 
	    
	    msg = ( (msgKey.equals("")) ? "" : 
	        (new ClientMessage(msgKey)).getMessage() ); 
	    
	    tagName = null ; 
	} 
	
	/**
	 * Unlike the single-key constructors, these always call ClientMessage, even when the key is
	 * empty.
	 */
	public GUIException( String msgKey, String Str1 )
	{
		super(msgKey);
		key	    = msgKey ;

		msg = ( (new ClientMessage( msgKey, Str1 )).getMessage() ) ;
		
		tagName = null ;
	}	
	
	public GUIException( String msgKey, String Str1, String Str2 )
	{
		super(msgKey);
		key	    = msgKey ;

		msg  = ( (new ClientMessage( msgKey, Str1, Str2)).getMessage() ) ;
		
		tagName = null ;
	}	
	
	public GUIException( String msgKey, String Str1, String Str2, String Str3 )
	{
		super(msgKey);
		key	    = msgKey ;

		msg = ( (new ClientMessage( msgKey, Str1, Str2, Str3)).getMessage() ) ;
		
		tagName = null ;
	}	
	
	public GUIException( String msgKey, String Str1, String Str2, String Str3, String Str4 )
	{
		super(msgKey);
		key	    = msgKey ;

		msg	= ( (new ClientMessage( msgKey, Str1, Str2, Str3, Str4)).getMessage() ) ;
		
		tagName = null ;
	}	
	
	public GUIException( String msgKey, String Strs[] )
	{
		super(msgKey);
		key     = msgKey ;

		msg = ( (new ClientMessage( msgKey, Strs)).getMessage() ) ;
		
		tagName = null ;
	}	
	
	
	/**
	 * Returns the looked-up text, not the key given to super, so the two can differ.
	 */
	public String getMessage()  
	{
		return(msg) ;
	}
	
	public void setTagName(String newTagName){
		this.tagName = newTagName	;
	}
	
	public String getTagName(){
		return( this.tagName )	;
	}

    /**
     * @return Returns the key.
     */
    public String getKey() {
        return key;
    }
    /**
     * @param msg The msg to set.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * @param key The key to set.
     */
    public void setKey(String key) {
        // Changing the key does not look the message up again; msg keeps its earlier text.
        this.key = key;
    }
}
