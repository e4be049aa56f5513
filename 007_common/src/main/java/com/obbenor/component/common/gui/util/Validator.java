package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.data.Constants;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility methods for validating string data.
 */
public class Validator implements Constants
{
  private static final Logger logger = LogManager.getLogger(Validator.class);

  
  public static final int MAX_CC_NAME_LENGTH = 10;
  public static final int MAX_CONTACT_NAME_LENGTH = 50;
  public static final int MAX_COMMENT_LENGTH = 255;
  public static final int MAX_DAY = 7;
  public static final int MAX_DESCRIPTION_LENGTH = 255;
  public static final int MAX_EMAIL_LIST_LENGTH = 255;
  public static final int MAX_FILENAME_LENGTH = 4096;
  public static final int MAX_HOST_NAME_LENGTH = 255;
  public static final int MAX_HOUR = 23;
  /**
   * This is 7 × 24 − 1. checkDuration uses the same bound as a literal.
   */
  public static final int MAX_HOUR_DURATION = 167;
  public static final int MAX_ID_PW_LENGTH = 64;
  public static final int MAX_MESSAGE_ID_LENGTH = 8;
  public static final int MAX_MINUTES = 59;
  public static final int MAX_NAME_LENGTH = 255;
  public static final int MAX_SERVERNAME_LENGTH = 25;
  public static final int MAX_OS_COMMAND_LENGTH = 255;
  public static final int MAX_PHONE_NUMBER = 50;
  public static final int MAX_POLLING_RATE = 60;
  public static final int MAX_PORT_VALUE = 65535;
  public static final int MAX_PROCESS_NAME_LENGTH = 256;
  public static final int MAX_PROCESS_STEP_NAME_LENGTH = 256;
  public static final int MAX_RETURN_CODE_LENGTH = 13;
  public static final int MAX_USERID = 64;
  public static final int MAX_UTC_DELTA = 12;
  public static final int MIN_DAY = 1;
  public static final int MIN_HOUR = 0;
  public static final int MIN_MINUTES = 0;
  public static final int MIN_POLLING_RATE = 1;
  public static final int MIN_PORT_VALUE = 1;
  public static final int MIN_UTC_DELTA = -12;

  /**
   * Every blank between the listed symbols is itself a member of the set, so a space inside a
   * checked value is rejected. checkString trims first, so only interior spaces count. The
   * _NO_WILD variants also reject * and ?.
   */
  public static final String INVALID_CHARS = " & ` \" ' < > | #";
  public static final String INVALID_CHARS_NO_WILD = " & ` \" ' < > | # * ?";

  public static final String INVALID_NAME_CHARS = " & ` \" ' < > | # \\ / :";

  public static final String INVALID_NAME_CHARS_NO_WILD = " & ` \" ' < > | # \\ / : * ?";

  public static final String EA_INVALID_NAME_CHARS = " & ` \" ' < > | #\\";
                                                     
  public static final String EA_INVALID_NAME_CHARS_NO_WILD = " & ` \" ' < > | #\\";
  
  public static final String INVALID_USERNAME_CHARS1 = "";
  
  public static final String INVALID_USERNAME_CHARS = " & ` \" ' < > | \\ / : * ?";
                                                
  /**
   * These file-name sets contain no blanks, so values checked against them may hold interior
   * spaces.
   */
  public static final String INVALID_FILENAME_CHARS = "`&\"'|#";
  public static final String INVALID_FILENAME_CHARS_NO_WILD = "`&\"'|#*?";

  /* instance variables */
  HashMap attribs;

  String nameReplacement = null;

  private boolean ea_gui ;

  private boolean update;

  private static final String VER_STAMP = "verStamp";

  private char SPACE = ' ';

  /**
   * Constructor.
   *
   * @param attribs an HashMap of request attributes
   */
  public Validator(Map attribs)
  {
    assert (attribs != null);

    // A HashMap argument is kept by reference, so trimValue writes reach the caller's map. Any
    // other Map is copied, and later writes stay in the copy.
    this.attribs = (attribs instanceof HashMap) ? (HashMap)attribs : new HashMap(attribs); 
    
    // Boolean.valueOf yields true only for the text "true" in any case. An absent property gives
    // false, which selects the forbidden-character sets in checkName.
    ea_gui = Boolean.valueOf(System.getProperty("hadrian.gui"));

    // Any non-null verStamp attribute marks the request as an update, which turns off the
    // character filter in eaGetInvalidChars. The flag is fixed at construction.
    update = attribs.get(VER_STAMP) != null;
  }

  /**
   * Constructor.
   *
   * @param attribs an HashMap of request attributes
   */
  public Validator(HashMap attribs)
  {
    assert (attribs != null);

    // The map is shared, not copied, so trimValue changes are visible to the caller.
    this.attribs = attribs;
    
    ea_gui = Boolean.valueOf(System.getProperty("hadrian.gui"));

    update = attribs.get(VER_STAMP) != null;
  }
  

  /**
   * Returns every offending character in input order, repeats included: "a&b&" against
   * INVALID_CHARS gives "&&". Both arguments must be non-null.
   */
  public String getInvalidChars(String str, String charsNotAllowed)
	{
		StringBuffer invalidChars = new StringBuffer();
		
		for(int i=0;i<str.length();i++)
		{
			if(charsNotAllowed.indexOf(str.substring(i,i+1)) >= 0)
			{
				invalidChars.append(str.substring(i,i+1));
			}
		}
		return invalidChars.toString();
	}

  private boolean isUnderScore(int ch)
  {
    return ch == 95;
  }

  private boolean isPeriod(int ch)
  {
    return ch == 46;
  }

  private boolean isSpace(int ch)
  {
    return ch == 32;
  }

  // Outside of updates, only letters, digits, periods, spaces and underscores are accepted.
  private String eaGetInvalidChars(String str)
	{
		StringBuffer invalidChars = new StringBuffer();

		for(int i=0;i<str.length();i++)
		{
      // The update test sits inside the loop, so on an update every character is skipped and the
      // result is always empty.
      if (!update)
      {
       // Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones, so an
       // accented letter passes.
       if (!Character.isLetterOrDigit(str.charAt(i)) &&
            !isPeriod(str.charAt(i)) && !isSpace(str.charAt(i)) && !isUnderScore(str.charAt(i)))
      {
				invalidChars.append(str.substring(i,i+1));
			}
		}
    }
		return invalidChars.toString();
	}

  public void setNameReplacement(String nr)
  {
    this.nameReplacement = nr;
  }

  /**
   * Check the validity of a regular expression string.
   *
   * @param tagName  The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkRegExp(String tagName) throws GUIException
  {
    assert (tagName != null);

    String string = (String)attribs.get(tagName);

    // Blank or missing patterns pass. The pattern is compiled only to surface syntax errors, and
    // the compiled result is discarded.
    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    try
    {
      Pattern.compile(string);
    }
    catch (PatternSyntaxException pse)
    {
      // The parser's message, which points at the faulty part of the pattern, is carried in the
      // exception.
      throw new GUIException("msg.InvalidRegularExpression", pse.getMessage());
    }
  }  

  /**
   * Check that an array of fields contain data.
   *
   * @param tagNames  An array of attribute tag names.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkRequired(String[] tagNames)
    throws GUIException
  {
    assert (tagNames != null);

    for(int i=0; i<tagNames.length; i++)
    {
      checkRequired(tagNames[i]);
    }
  }

  /**
   * Check that an attribute contains data.
   *
   * @param tagName  The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkRequired(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    // The attribute must be a String, and a whitespace-only value counts as missing.
    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      GUIException ex = new GUIException("msg.RequiredField",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }
  }
  
  /**
   * Check to make sure at least one of the mentioned fields
   * is not empty
   * <p>
   * 
   * @param tagNames  An array of attribute tag names.
   * @throws GUIException
   */
  public void checkOneRequired(String[] tagNames) throws GUIException
  {
    assert(tagNames != null);
    boolean foundOne = false;
    String string = "";

    String tagLabels = "";
    // The loop does not stop at the first filled field, so every label ends up in the message.
    for(int i=0; i<tagNames.length; i++)
    {
      string = (String)attribs.get(tagNames[i]);
      // Each label is followed by a comma, so two fields give "A,B," with a trailing comma.
      tagLabels += this.getParmName(tagNames[i])+",";
      if((string != null) && (!string.trim().equals("")))
      {
        foundOne = true;
      }
    }
 
    // An empty array never sets foundOne and so always fails, with an empty label list.
    if(!foundOne)
    {
      GUIException ex = new GUIException("msg.OneRequiredField",tagLabels);
      // The tag name set here is the joined label list, not an attribute key.
      ex.setTagName(tagLabels);
      throw ex;
    }
  }
  

  /**
   * Check to see you can convert the contents to a char array
   * and make sure it's not empty.  
   *
   * @param tagName  The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkRequiredCharPassword(String tagName) throws GUIException
  {
    assert (tagName != null);
    // The attribute must hold a char[]; a String value causes a ClassCastException. No trimming is
    // done, so an array of blanks passes.
    char[] string = (char []) attribs.get(tagName);

    if((string == null) || (string.length == 0))
    {
      GUIException ex = new GUIException("msg.RequiredField",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }
  }

  /**
   * Check that an attribute array contain data.
   *
   * @param tagName    The major attribute tag name.
   * @param subTagName The minor attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkRequiredArray(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    String string = GUIObject.getAttributeArrayAsString(attribs, tagName, subTagName);

    if((string == null) || (string.trim().equals("")))
    {
      GUIException ex = new GUIException("msg.RequiredField",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }
  }

  /**
   * Check that all members of a string array contain none of the
   * disallowed characters and do not exceed some maximum length.
   *
   * @param tagName        The major tag name.
   * @param subTagName     The minor attribute tag name.
   * @param maxLength      The maximum length.
   * @param charsNotAllowed The characters that are not allowed.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkArray(String tagName, String subTagName,
                         int maxLength, String charsNotAllowed)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);
    assert (charsNotAllowed != null);

    String[] strings = GUIObject.getAttributeArray(attribs, tagName, subTagName);

    checkStringArray(tagName+"."+subTagName, strings, maxLength, charsNotAllowed);
  }

  /**
   * Check that a number is valid.
   *
   * @param tagName  The attribute tag name.
   * @return  The value.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public int checkNumber(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    // Blank or missing input returns -1 without an error.
    int value = -1;

    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      return(value);
    }

    try
    {
      // Integer.valueOf does not trim, so " 5" fails here even though the blank test above trims.
      // Values outside the int range fail as well.
      value = Integer.valueOf(string).intValue();
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidNumberString",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw(ex);
    }

    return(value);
  }



  /**
   * Check that a number is a positive integer,
   * if it is not blank
   *
   * @param tagName  The attribute tag name.
   * @return  The value.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public int checkPosNumber(String tagName) throws GUIException
  {
    assert (tagName != null);
    int value = -1;

    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      return(value);
    }

    try
    {
      value = Integer.valueOf(string).intValue();
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidNumberString",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw(ex);
    }

    // Zero is accepted; only negatives are rejected.
    if(value < 0)
    {
      GUIException ex = new GUIException("msg.InvalidNumberString",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw(ex);
    }
    return(value);
  }

  /**
   * Check that a number is between a certain range, if it is not blank.
   *
   * @param tagName  The attribute tag name.
   * @param min  The minimum value.
   * @param max  The maximum value.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNumber(String tagName, int min, int max)
    throws GUIException
  {
    assert (tagName!=null);

    String string = (String)attribs.get(tagName);

    // Blank is tested again here so that the -1 checkNumber returns for blank never reaches the
    // range test. With a minimum of 1, that -1 would otherwise fail.
    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    int value = checkNumber(tagName);

    // Both bounds are inclusive: for checkPort, 1 and 65535 pass while 0 and 65536 fail.
    if((min<=value)&&(value<=max))
    {
      return;
    }

    GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max));
    ex.setTagName(tagName);
    throw(ex);
  }
  
  /**
   * min and max appear only in the error message. The value need only parse and be non-negative,
   * and blank returns -1.
   */
  public int checkEAPosNumber(String tagName, int min, int max)
          throws GUIException
  {
    assert (tagName!=null);
    int value = -1;
    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      return value;
    }

    try
    {
      // Parse failures report the range message rather than InvalidNumberString.
      value = Integer.valueOf(string).intValue();
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max));
      ex.setTagName(tagName);
      throw(ex);
    }

    if(value < 0)
    {
      GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max));
      ex.setTagName(tagName);
      throw(ex);
    }
    return(value);
  }

  /**
   * Same inclusive range test as checkNumber(String, int, int), but an unparsable value reports
   * the range message instead of InvalidNumberString.
   */
  public void checkEANumber(String tagName, int min, int max)
    throws GUIException
  {
    assert (tagName!=null);

    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    int value = -1;
    try
    {
      value = Integer.valueOf(string).intValue();
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max));
      ex.setTagName(tagName);
      throw(ex);
    }

    if((min<=value)&&(value<=max))
    {
      return;
    }

    GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max));
    ex.setTagName(tagName);
    throw(ex);
  }

  /**
   * Check that a number is between a certain range.  On failure the
   * maximum is reported divided by 1000.  If the input string is blank
   * or null no validation occurs.
   *
   * @param tagName  The attribute tag name.
   * @param min  The minimum value.
   * @param max  The maximum value.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNumberSeconds(String tagName, int min, int max)
    throws GUIException
  {
    assert (tagName!=null);

    String string = (String)attribs.get(tagName);

    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    // min and max are in the same unit as the value. Only the reported max is scaled, so max 60000
    // is shown as 60 while min is shown as given.
    int value = checkNumber(tagName);

    if((min<=value)&&(value<=max))
    {
      return;
    }

    GUIException ex = new GUIException("msg.InvalidNumberValue",
                                        getParmName(tagName),
                                        String.valueOf(min),
                                        String.valueOf(max/1000));
    ex.setTagName(tagName);
    throw(ex);
  }

  /**
   * Check that a string is valid.
   *
   * @param tagName        The attribute tag name.
   * @param maxLength      The maximum length.
   * @param charsNotAllowed The set of characters that are not allowed.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkString(String tagName, String string,
                          int maxLength, String charsNotAllowed)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    // Null and blank values pass here; checkRequired is what demands a value.
    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    // Characters are tested before length, so a value that is both too long and has bad characters
    // reports the characters. Both tests use the trimmed value, so surrounding blanks neither add
    // to the length nor match a space in the set.
    String invalidChars = getInvalidChars(string.trim(),charsNotAllowed);

    if(invalidChars.length() > 0)
    {
      GUIException ex = new GUIException("msg.InvalidCharacters",
	  								  getParmName(tagName),
									  invalidChars);
      ex.setTagName(tagName);
      throw ex;
    }

    if(string.trim().length() > maxLength)
    {
      GUIException ex = new GUIException("msg.InvalidStringLength",
                                          getParmName(tagName),
                                          maxLength+"");
      ex.setTagName(tagName);
      throw ex;
    }
  }

  public void eaCheckString(String tagName, String string, int maxLength)
          throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    if((string == null) || (string.trim().equals("")))
    {
      return;
    }
    // In this mode a fixed allowed set replaces charsNotAllowed, and there is no wildcard option.
    String invalidChars = eaGetInvalidChars(string.trim());

    if(invalidChars.length() > 0)
    {
      GUIException ex = new GUIException("msg.InvalidCharacters",
                          getParmName(tagName), invalidChars);
      ex.setTagName(tagName);
      throw ex;
    }

    if(string.trim().length() > maxLength)
    {
      GUIException ex = new GUIException("msg.InvalidStringLength",
                          getParmName(tagName), maxLength+"");
      ex.setTagName(tagName);
      throw ex;
    }
  }

  /**
   * Check that a string is valid.
   *
   * @param tagName        The attribute tag name.
   * @param maxLength      The maximum length.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkString(String tagName, int maxLength)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, maxLength, INVALID_CHARS);
  }

  /**
   * Checks values in String[] against themselves for duplicates.
   * @param tagName
   * @param strings
   * @throws GUIException
   */
  public void checkDuplicates(String tagName, String[] strings)
    throws GUIException
    {
    HashMap values;
    // Null, empty and single-entry arrays cannot contain duplicates.
    if (strings == null || strings.length <= 1)
    {
      return;
    }
    values = new HashMap();

    for(int i=0;i<strings.length;i++)
    {
      
      // Entries are compared trimmed and case-sensitively, so " a" and "a" collide but "A" and "a"
      // do not. Entries must be non-null.
      String string = strings[i].trim();
      if (values.get(string) != null)
      {
        // we have a dup; stop the loop
        GUIException ex = new GUIException("msg.DuplicateEntry",getParmName(tagName),string);
        ex.setTagName(tagName);
        throw ex;
      }
      else
      {
        values.put(string, string);
      }
    }
    
    }

  /**
   * Check that all members of a string array contain none of the
   * disallowed characters and do not exceed some maximum length.
   *
   * @param tagName        The attribute tag name.
   * @param strings        An array of strings.
   * @param maxLength      The maximum length.
   * @param charsNotAllowed The set of characters that are not allowed.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkStringArray(String tagName, String[] strings,
                               int maxLength, String charsNotAllowed)
    throws GUIException
  {
    assert (tagName != null);

    if(strings == null) return;

    for(int i=0;i<strings.length;i++)
    {
      // A null array passes, but null entries are not allowed.
      String string = strings[i].trim();

      checkString(tagName, string, maxLength, charsNotAllowed);
    }
  }

  /**
   * Checks that a string in a comma delimited list is valid,
   * such as an email list.
   *
   * @param tagName        The attribute tag name.
   * @param maxLength      The maximum length.
   * @param charsNotAllowed The set of characters that are not allowed.
   * @param allowDuplicates Itentifies whether duplicates are allowed
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkStringList(String tagName,
                              int maxLength, String charsNotAllowed, boolean allowDuplicates)
    throws GUIException
  {
  assert (tagName != null);

  String string = (String)attribs.get(tagName);
  if((string == null) || (string.trim().equals("")))
    {
      return;
    }
  
    // Add strings to a map for easy searching for duplicates
    HashMap stringCollection = new HashMap();
    // split drops trailing empty entries, so "a,b," gives two entries, but interior empty ones
    // remain. "a,,,b" yields two blank entries that pass checkString yet count as duplicates of
    // each other when duplicates are disallowed.
    String[] strings = string.split(",");
    for (int i = 0; i < strings.length; i++)
    {
      // maxLength applies to each entry, not to the whole list. Characters and length are checked
      // before the duplicate test.
      checkString(tagName, strings[i], maxLength, charsNotAllowed);
      // Keys are trimmed, so "x, x" counts as a duplicate.
      if(stringCollection.containsKey(strings[i].trim()) && !allowDuplicates)
      {
        GUIException ex = new GUIException("msg.DuplicateEntry",getParmName(tagName),strings[i].trim());
        ex.setTagName(tagName);
        throw ex;
      }
      stringCollection.put(strings[i].trim(), null);
    }
  }

  /**
   * Checks if the array contains duplicates if disaallowed, otherwise ignores
   * @param tagName The attribute tag name
   * @param subTagName The array name
   * @param maxLength The maximum length of the string before it is invalid
   * @param charsNotAllowed The characters that are invalid if in the string
   * @param allowDuplicates Whether duplicates should be checked or not
   * @throws GUIException
   */
  public void checkStringList(String tagName, String subTagName,
                               int maxLength, String charsNotAllowed,
                               boolean allowDuplicates)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    // Add strings to a map for easy searching for duplicates
    HashMap stringCollection = new HashMap();
    String[] strings = GUIObject.getAttributeArray(attribs, tagName, subTagName);
    for (int i = 0; i < strings.length; i++)
    {
      checkString(tagName, strings[i], maxLength, charsNotAllowed);
      if(stringCollection.containsKey(strings[i].trim()) && !allowDuplicates)
      {
        GUIException ex = new GUIException("msg.DuplicateEntry",getParmName(tagName),strings[i].trim());
        ex.setTagName(tagName);
        throw ex;
      }
      stringCollection.put(strings[i].trim(), null);
    }
  }

  /**
   * Check that a time is valid.
   *
   * @param tagName  The attribute tag name.
   * @return  The time string.  Adjustments are made to allow for longer
   *          time values or incomplete fields.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public String checkTime(String tagName)
    throws GUIException
  {
    return checkTime(tagName, 0);
  }

  public String checkTime(String tagName, int maxValueForHour)
      throws GUIException
    {
    String time;
    // Zero or negative selects the default bound of 24. The hour bound is inclusive, so "24:00"
    // passes by default.
    if (maxValueForHour <= 0)
    {
      maxValueForHour = 24;
    }

    time = (String)attribs.get(tagName);

    // Only null returns null. An empty value becomes "00:00" because it splits into one empty
    // segment.
    if(time == null)
    {
      return null;
    }

    String[] t = time.split(":");

    // A bare hour gets minutes "00", so "9" becomes "09:00".
    if(t.length==1)
    {
      String[] temp = new String[2];
      temp[0] = t[0];
      temp[1] = "00";
      t = temp;
    }

    // Each segment is trimmed and left-padded to two characters, so " 7" becomes "07".
    for(int i=0;i<t.length;i++)
    {
      t[i] = t[i].trim();
      t[i] = "00"+t[i];
      t[i] = t[i].substring(t[i].length()-2);
    }

    if(t.length != 2)
    {
      // if there are more than two then fail
      GUIException ex = new GUIException("msg.InvalidTimeString",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    int value = 0;

    try
    {
      // Non-numeric text lands in the same catch as an out-of-range hour, so both report
      // InvalidTimeHours.
      value = Integer.valueOf(t[0]).intValue();
      if((value < 0)||(value > maxValueForHour))
      {
        throw new Exception("Invalid time.");
      }
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidTimeHours",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    try
    {
      value = Integer.valueOf(t[1]).intValue();
      if((value < 0)||(value > 59))
      {
        throw new Exception("Invalid time.");
      }
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidTimeMinutes",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    // The result is always two-digit hours and minutes; "7:5" gives "07:05".
    StringBuffer sb = new StringBuffer();

    sb.append(t[0]);
    sb.append(":");
    sb.append(t[1]);

    return sb.toString();
  }

  /**
   * Check that a duration is valid.
   *
   * @param tagName  The attribute tag name.
   * @return  The duration string.  Adjustments are made to allow for longer
   *          time values or incomplete fields.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public String checkDuration(String tagName)
    throws GUIException
  {
    String duration;

    duration = (String)attribs.get(tagName);

    if(duration == null)
    {
      return(null);
    }

    // Unlike checkTime, the value is trimmed first, and a blank value returns null rather than a
    // padded default.
    duration = duration.trim();

    if(duration.equals(""))
    {
      return null;
    }

    String t[] = duration.split(":");

    boolean valid = true;

    String[] tokens = new String[3];

    // Hours are padded to three digits and minutes and seconds to two, with missing segments set
    // to "00". For example, "5:3" becomes "005:03:00".
    for(int i=0;i<tokens.length;i++)
    {
      int places = (i==0) ? 3 : 2;
      tokens[i] = (i < t.length) ? t[i] : "00";
      while(tokens[i].length()<places)
      {
        tokens[i] = "0"+tokens[i];
      }
      // Padding only lengthens a segment, so one already wider than its place count, such as hours
      // "1000", keeps valid false.
      valid = valid && (tokens[i].length() == places);
    }

    if((t.length<=1) || (t.length>3) || (!valid))
    {
      // if there are more than three then fail
      // if the field is not blank and does not have at least two fields then fail
      GUIException ex = new GUIException("msg.InvalidDurationString",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    int value = 0;

    try
    {
      value = Integer.valueOf(tokens[0]).intValue();
      if((value < 0)||(value > 167))
      {
        throw new Exception("Invalid time.");
      }
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidDurationHours",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    try
    {
      value = Integer.valueOf(tokens[1]).intValue();
      if((value < 0)||(value > 59))
      {
        throw new Exception("Invalid time.");
      }
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidDurationMinutes",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    try
    {
      value = Integer.valueOf(tokens[2]).intValue();
      if((value < 0)||(value > 59))
      {
        throw new Exception("Invalid time.");
      }
    }
    catch(Exception e)
    {
      GUIException ex = new GUIException("msg.InvalidDurationSeconds",
                                          getParmName(tagName));
      ex.setTagName(tagName);
      throw ex;
    }

    StringBuffer sb = new StringBuffer();

    sb.append(tokens[0]);
    sb.append(":");
    sb.append(tokens[1]);
    sb.append(":");
    sb.append(tokens[2]);

    return(sb.toString());
  }


  public void checkDescription(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_DESCRIPTION_LENGTH, INVALID_CHARS);
    }
  
  /**
   * Check that a file name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkFileName(String tagName)
    throws GUIException
  {
    checkFileName(tagName, false);
  }

  /**
   * Check that a filename is valid.  If the wild card boolean is true
   * * and ? characters are allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkFileName(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    // bWildCard true picks the set without * and ?, which lets wildcards through. False picks the
    // _NO_WILD set, which rejects them.
    String charsNotAllowed = (bWildCard) ? INVALID_CHARS : INVALID_CHARS_NO_WILD;

    checkString(tagName, string, MAX_FILENAME_LENGTH, charsNotAllowed);
    }

  /**
   * Check that a message id is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkMessageId(String tagName)
    throws GUIException
  {
    checkMessageId(tagName, false);
  }
  
  /**
   * Check that a message id is valid.  If the wild card boolean is true
   * * and ? characters are allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkMessageId(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_CHARS : INVALID_CHARS_NO_WILD;

    checkString(tagName, string, MAX_MESSAGE_ID_LENGTH, charsNotAllowed);
    }

  public void checkStepName(String tagName)
    throws GUIException
  {
    checkStepName(tagName, false);
  }
  
  /**
   * Check that a step name is valid.  If the wild card boolean is true
   * * and ? characters are allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkStepName(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_CHARS : INVALID_CHARS_NO_WILD;

    checkString(tagName, string, MAX_PROCESS_STEP_NAME_LENGTH, charsNotAllowed);
    }

  /**
   * Check that a database name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkDatabaseName(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_FILENAME_LENGTH, INVALID_CHARS_NO_WILD);
    }

  
  /**
   * Check that a name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkName(String tagName)
    throws GUIException
  {
    checkName(tagName, false);
  }

  /**
   * Check that a name is valid.  If the wild card boolean is true
   * * and ? characters are allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkName(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = null;

    // In this mode bWildCard is ignored; the letter, digit, period, space and underscore rule
    // applies instead of a forbidden set.
    if (ea_gui)
    {
      eaCheckString(tagName, string, MAX_NAME_LENGTH);
    }else
    {
      charsNotAllowed = (bWildCard) ? INVALID_NAME_CHARS : INVALID_NAME_CHARS_NO_WILD;
      checkString(tagName, string, MAX_NAME_LENGTH, charsNotAllowed);
    }
    }

  /**
   * Check that a list of file names is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkFileNames(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    // Duplicates are allowed, and the file-name set lets interior spaces through.
    checkStringList(tagName, MAX_FILENAME_LENGTH, INVALID_FILENAME_CHARS_NO_WILD, true);
  }

  /**
   * Check that a list of file names is valid.
   *
   * @param tagName The major attribute tag name.
   * @param subTagName The minor attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkFileNames(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    checkStringList(tagName, subTagName, MAX_NAME_LENGTH, INVALID_FILENAME_CHARS_NO_WILD,
          true);
  }

  /**
   * Check that a node id is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNodeId(String tagName)
    throws GUIException
    {
    checkNodeId(tagName, false);
    }
  
  /**
   * Check that a node id is valid.
   *
   * @param tagName The attribute tag name.
   * @param bWildCard The wild card option.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNodeId(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_NAME_CHARS : INVALID_NAME_CHARS_NO_WILD;

    checkString(tagName, string, MAX_SERVERNAME_LENGTH, charsNotAllowed);
    }

  /**
   * Check a string of comma delimited node ids.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNodeIds(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkStringList(tagName, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, true);
  }

  /**
   * Check an array of node ids.  Duplicates are allowed.
   *
   * @param tagName The attribute tag name.
   * @param subTagName The minor attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNodeIds(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    checkStringList(tagName, subTagName, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, true);
  }

  /**
   * Check a string of comma delimited node ids.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkNodeIdArray(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    GUIObject.getAttributeArrayAsString(attribs, tagName, subTagName);

    checkStringList(tagName, subTagName, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, true);
  }

  /**
   * Check a process name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkProcessName(String tagName)
    throws GUIException
  {
    checkProcessName(tagName, false);
  }
  
  /**
   * Check a process name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkProcessName(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_NAME_CHARS : INVALID_NAME_CHARS_NO_WILD;

    checkString(tagName, string, MAX_PROCESS_NAME_LENGTH, charsNotAllowed);
    }

  /**
   * Check a string of comma delimited process names.  Duplicates are
   * allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkProcessNames(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkStringList(tagName, MAX_PROCESS_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, true);
  }

  /**
   * Check an array of process names.  Duplicates are allowed.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkProcessNames(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    checkStringList(tagName, subTagName, MAX_PROCESS_NAME_LENGTH,
                            INVALID_NAME_CHARS_NO_WILD, true);
  }


  /**
   * Check that a submitter id is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkSubmitterId(String tagName)
    throws GUIException
  {
    checkSubmitterId(tagName, false);
  }
  
  /**
   * Check that a submitter id is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkSubmitterId(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_CHARS : INVALID_CHARS_NO_WILD;

    checkString(tagName, string,
                MAX_ID_PW_LENGTH, charsNotAllowed);
    }

  /**
   * Check a string of comma delimited submitter ids.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkSubmitterIds(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkStringList(tagName, MAX_ID_PW_LENGTH, INVALID_CHARS_NO_WILD, true);
  }

  /**
   * Check an array of submitter ids.  Duplicates are allowed.
   *
   * @param tagName The attribute tag name.
   * @param subTagName The minor attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkSubmitterIds(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    checkStringList(tagName, subTagName, MAX_ID_PW_LENGTH,
                            INVALID_CHARS_NO_WILD, true);
  }

  /**
   * Check an array of server group names.  Duplicate server group names
   * are rejected.
   *
   * @param tagName The attribute tag name.
   * @param subTagName The minor attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkServerGroups(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    // Duplicates are rejected here, after each entry's character and length checks.
    checkStringList(tagName, subTagName, MAX_NAME_LENGTH,
                            INVALID_NAME_CHARS_NO_WILD, false);
  }

  /**
   * Check that an schedule name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkScheduleName(String tagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD);
  }

  public void checkScheduleNames(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    // Unlike the node, process and submitter lists, schedule names may not repeat.
    checkStringList(tagName, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, false);
  }

  public void checkScheduleNames(String tagName, String subTagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (subTagName != null);

    checkStringList(tagName, subTagName, MAX_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD, false);
  }

  /**
   * Check that a phone number is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkPhoneNumber(String tagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_PHONE_NUMBER, INVALID_CHARS_NO_WILD);
  }

  /**
   * Check that a port value is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkPort(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkNumber(tagName, MIN_PORT_VALUE, MAX_PORT_VALUE);
  }
  
  /**
   * Check that a port value is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkPortDB(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkNumber(tagName, MIN_PORT_VALUE, MAX_PORT_VALUE);
  }
  
  /**
   * Check that a port value is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkSNMPPort(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkNumber(tagName, MIN_PORT_VALUE, MAX_PORT_VALUE);
  }

  /**
   * Check that a polling rate is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkPollingRate(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkNumber(tagName, MIN_POLLING_RATE, MAX_POLLING_RATE);
  }

  /**
   * Check that a host name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkHostName(String tagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_HOST_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD);
  }

  /**
   * Check that a user name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkUserName(String tagName)
    throws GUIException
    {
      checkUserName(tagName, false);
    }
  
  /**
   * Check that a user name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkUserName(String tagName, boolean bWildCard)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);
    String charsNotAllowed = (bWildCard) ? INVALID_NAME_CHARS : "";

    checkString(tagName, string, MAX_ID_PW_LENGTH, charsNotAllowed);
    }

  /**
   * Check that a user data string does not exceed the maximum length.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkUserDataString(String tagName, String string, int maxLength)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    // No characters are filtered. The message carries tagName itself rather than its looked-up
    // label.
    if((string == null) || (string.trim().equals("")))
    {
      return;
    }

    if(string.trim().length() > maxLength)
    {
      GUIException ex = new GUIException("msg.InvalidStringLength",
                                          tagName,
                                          maxLength+"");
      ex.setTagName(tagName);
      throw ex;
    }
    }

  /**
   * Check that a password is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkPassword(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_ID_PW_LENGTH, INVALID_CHARS_NO_WILD);
    }

  /**
   * Check that a char array password is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkCharPassword(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    char[] string = (char[])attribs.get(tagName);

    // The attribute must hold a non-null char[]. It is turned into a String only to reuse the
    // shared character and length checks.
    checkString(tagName, new String(string), MAX_ID_PW_LENGTH, INVALID_CHARS_NO_WILD);
    }
  /**
   * Check that a UTC delta is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkUTCDelta(String tagName)
    throws GUIException
  {
    assert (tagName != null);

    checkNumber(tagName, MIN_UTC_DELTA, MAX_UTC_DELTA);
  }

  /**
   * Check that a comment is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkComment(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_COMMENT_LENGTH, INVALID_CHARS_NO_WILD);
    }

  /**
   * Check that a contact name is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkContactName(String tagName)
    throws GUIException
    {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string,
                MAX_CONTACT_NAME_LENGTH, INVALID_NAME_CHARS_NO_WILD);
    }

  /**
   * Check that a group id is valid.
   *
   * @param tagName The attribute tag name.
   * @throws GUIException An exception is thrown on validation failure.
   */
  public void checkGroupId(String tagName)
    throws GUIException
  {
    assert (tagName != null);
    assert (attribs != null);

    String string = (String)attribs.get(tagName);

    checkString(tagName, string, MAX_NAME_LENGTH, INVALID_CHARS_NO_WILD);
  }

  /**
   * Trim a set of values.
   *
   * @param tagNames  The attribute tag names.
   */
  public void trimValues(String[] tagNames)
  {
    assert (tagNames != null);

    for(int i=0;i<tagNames.length;i++)
    {
      trimValue(tagNames[i]);
    }
  }

  /**
   * Trim a value.
   *
   * @param tagName  The attribute tag name.
   */
  public void trimValue(String tagName)
  {
    assert (tagName!=null);

    // Values must be Strings, and a missing key is left absent rather than added.
    String value = (String)attribs.get(tagName);

    if(value==null)
    {
      return;
    }

    // The trimmed value replaces the original in attribs, so later checks see it, and so does the
    // caller when the map is shared.
    attribs.put(tagName, value.trim());
  }

  protected String getParmName(String tagName)
  {
    ResourcesFactory rf = ResourcesFactory.getInstance();

    // The replacement applies only to the tags "name" and "id", so those tags can take their label
    // from another resource key.
    if(nameReplacement != null && (tagName.equals("name") || tagName.equals("id")))
    {
      tagName = nameReplacement;
    }

    // Labels are looked up under "tagName." plus the tag; for example, "port" is looked up as
    // "tagName.port".
    return rf.getMessageString("tagName."+tagName);
  }

  private void checkForNull(String tagName)
  {
    String time;
    time = (String)attribs.get(tagName);
    if(time == null)
      return;

    if (time.equals("_  :  :  ") || time.equals("_ :  ") ||
        time.equals("  :  ") || time.equals("   :  :  ")) {
      attribs.put(tagName, null);
    }
  }
}
