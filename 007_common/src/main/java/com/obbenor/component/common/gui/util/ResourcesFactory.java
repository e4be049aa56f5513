/*
 * Holds one shared object that supplies GUI text, message text, help text and a per-user settings
 * file. Each lookup tries a specific source and then falls back. Profile values fall back to the
 * inherited GUIProperties resources, and message and help lookups fall back to the key itself. The
 * message and help bundles are loaded for the current locale on first use. The profile is
 * available only after loadUserProfile or loadUserProfileObj has read it from a file.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.i18n.ProgramResources;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Singleton holder of the GUI resources and the user profile
 * 
 */
public class ResourcesFactory extends ProgramResources {
   private static ResourcesFactory  factory;
   private ResourceBundle           resources;
   private ResourceBundle           messageResources;
   private ResourceBundle           helpResources;
   private Properties userProfile;
   private String userProfileFile;

   /**
    * Gets the singleton instance of ResourcesFactory
    */
   public static synchronized ResourcesFactory getInstance() {
      // Creates the instance lazily; the method is synchronized so that concurrent first calls
      // cannot create two.
      if (factory == null) {
         factory = new ResourcesFactory();
      }

      return factory;
   }
   
   public static synchronized ResourcesFactory loadUserProfile(String userName) {
	      // Loads the profile into the shared instance, replacing any earlier profile, and returns
	      // that instance.
	      factory = getInstance();
	      factory.loadUserProfileObj(userName);
	      return factory;
	   }
   
   /**
    * userName Field
    */
   private String userName = System.getProperty("user.name");

   /**
    * Creates a new instance of ResourcesFactory
    */
   protected ResourcesFactory() {
      // Passes the bundle name GUIProperties to ProgramResources, which provides the inherited
      // getString and getStrings used below.
      super("GUIProperties");
   }
   
   public void loadUserProfileObj(String userNameVal){
   
   // Treats the argument as a file path, creates an empty file if none exists, and loads its
   // key=value pairs into a fresh Properties. Property=UserProfile is set first, so the file can
   // override it. On an I/O error, the stack trace is printed and the profile keeps whatever was
   // loaded, possibly only that one entry.
   try {
      userProfile = new Properties();
      userProfileFile = userNameVal;
      File upFile = new File(userNameVal);
      if(!upFile.exists())
    	  upFile.createNewFile();
      userProfile.setProperty("Property", "UserProfile");
      userProfile.load(new BufferedInputStream(new FileInputStream(upFile)));
  } catch (FileNotFoundException e) {
      e.printStackTrace();
  } catch (IOException e) {
      e.printStackTrace();
  }
   }
   public Properties getUserProfile(){
	   return userProfile;
   }

   /**
    * The path given to the last loadUserProfileObj, where UserProfile stores its changes.
    */
   public String getUserProfileFile(){
	   return userProfileFile;
   }

   /**
    * Loads the message resources
    */
   private final void loadMessageResources() {
      try {
         // If the bundle cannot be loaded, the whole process exits with status 1; the help bundle
         // is handled the same way.
         messageResources = ResourceBundle.getBundle("GUIMessages", getLocale());
      } catch (Exception ex) {
         System.exit(1);
      }
   }

   /**
    * Loads the Help resources
    */
   private final void loadHelpResources() {
      try {
         helpResources = ResourceBundle.getBundle("ControlCenterHelp", getLocale());
      } catch (Exception ex) {
         System.exit(1);
      }
   }
   
   public String getUserProfileString(String key) {
	      assert key != null;

	      // A profile entry takes precedence over the resource value. With no profile loaded, this
	      // is a plain resource lookup.
	      if (userProfile != null && userProfile.get(key) != null) return userProfile.get(key).toString(); 
	      
	      return getString(key);
	   }
   
   public void setUserProfileValue(Object key, Object value){
	   // A null value deletes the key. A profile must already be loaded, because userProfile stays
	   // null until then, and changes are kept only in memory here.
	   if(value !=null)
		   userProfile.put(key, value);
	   else
		   userProfile.remove(key);
   }
   
   public String[] getUserProfileStrings(String key) {
	      assert key != null;

	      String[] strings = new String[0];
	      // A profile string is split on commas and trimmed, so "a, b ,c" gives {a, b, c}. A
	      // missing or non-string entry falls back to the resources.
	      if (userProfile != null && userProfile.get(key) instanceof String){ 
	    	  String columnStr = (String)userProfile.get(key);
	    	  strings = columnStr.split(",");	    	  	    	  
	    	  for(int i =0;i<strings.length;i++)
	    		  strings[i]=strings[i].trim();
	    	  return strings; 
	      }
	      
	     return getStrings(key);
	   }

   /**
    * Gets the message string corresponding to this key
    */
   public String getMessageString(String key) {
      assert key != null;

      String value = null;

      try {
         ResourceBundle bundle = getMessageResources();

         // A missing key is swallowed, so the key itself is returned as the text.
         if (bundle != null) value = bundle.getString(key);
      }

      catch (MissingResourceException e) {}

      return (value != null)
                           ? value
                           : key;
   }
   
   
   public String[] getMessageStrings(String key) {
      assert key != null;

      // Starts empty, so a missing key or bundle returns a zero-length array rather than null.
      String[] strings = new String[0];

      try {
         ResourceBundle bundle = getMessageResources();

         if (bundle != null) {
        	String string = bundle.getString(key);
        	strings = string.split(",");
        	for(int i =0;i<strings.length;i++)
	    		  strings[i]=strings[i].trim();
         }
      }
      catch (MissingResourceException e) {}
      return strings;
  }
   
   

   /**
    * Gets the help string corresponding to this key
    */
   public String getHelpString(String key) {
      assert key != null;

      String value = null;

      try {
         ResourceBundle bundle = getHelpResources();

         if (bundle != null) value = bundle.getString(key);
      }

      catch (MissingResourceException e) {}

      return (value != null)
                           ? value
                           : key;
   }

   /**
    * Gets the message resources for the local locale
    */
   public ResourceBundle getMessageResources() {
      // Loaded on the first call; later calls reuse the cached bundle.
      if (messageResources == null) loadMessageResources();

      return messageResources;
   }

   /**
    * Gets the help resources for the local locale
    */
   public ResourceBundle getHelpResources() {
      if (helpResources == null) loadHelpResources();

      return helpResources;
   }
}
