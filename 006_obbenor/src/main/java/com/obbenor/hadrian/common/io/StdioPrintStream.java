package com.obbenor.hadrian.common.io;

import com.obbenor.component.common.logging.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StdioPrintStream sends its output to log 4j via a Logger.
 * 
 * Printed lines are queued and written to the log from a thread.
 */
public class StdioPrintStream extends LoggerPrintStream {

	/***********************************************************************************************************************************
	 * Fields
	 **********************************************************************************************************************************/
	private boolean format;
	private org.apache.logging.log4j.Logger stdErrorLogger = null;
	static final Class[] objectArg;
	
	//This map is for the cases where the string starts with the flag specifying what debug level to use.
	protected static final Map logMethodMap;
	static {
		// Keys are the exact upper-case words getLineLogLevel accepts. ALL maps to trace, and OFF
		// maps to null, so OFF lines go to the std error logger. If one lookup throws, the map
		// keeps only the entries added before it.
		Map map = new HashMap();
		Logger L = null;
		try {
			map.put("ALL", getLogMethod("ALL"));
			map.put("ERROR", getLogMethod("ERROR"));			
			map.put("WARN", getLogMethod("WARN"));		
			map.put("INFO", getLogMethod("INFO"));
			map.put("DEBUG", getLogMethod("DEBUG"));
			map.put("TRACE", getLogMethod("TRACE"));
			map.put("OFF", getLogMethod("OFF"));
		}catch(Exception e) {
		}
		logMethodMap = Collections.unmodifiableMap(map);
		objectArg = new Class[] {Object.class};
	}

	
	/***********************************************************************************************************************************
	 * Constructors
	 **********************************************************************************************************************************/

	/*
	 * Constructor.
	 */
	public StdioPrintStream() {
		this(new ArrayList());
	}

	/*
	 * Constructor.
	 */
	public StdioPrintStream(List<String> list) {
		super(list);
	}

	/*
	 * Constructor.
	 */
	public StdioPrintStream(org.apache.logging.log4j.Logger logger) {
		this();
		setLogger(logger);
	}

	/*
	 * Constructor.
	 */
	public StdioPrintStream(Class loggerClass) {
		this();
		setLogger(loggerClass);
	}

	/***********************************************************************************************************************************
	 * Methods
	 **********************************************************************************************************************************/
	/**
	 * Set boolean for formatting of log lines.
	 * 
	 * @param format
	 * 
	 */
	public void setFormat(boolean format) {
		this.format = format;
	}

	/**
	 * Get boolean for formatting of log lines.
	 * 
	 * @return boolean format value.
	 */
	public boolean getFormat() {
		return format;
	}
	
	/**
	 * Set the StdErrorLogger to actually carry out the logging methods.
	 * 
	 * @param logger
	 */
	public void setStdErrorLogger(org.apache.logging.log4j.Logger logger) {
		this.stdErrorLogger = logger;
	}
	
	/**
	 * Get the StdErrorLogger used to actually carry out the logging methods.
	 * 
	 * @return the StdErrorLogger.
	 */
	public org.apache.logging.log4j.Logger getStdErrorLogger() {
		return stdErrorLogger;
	}

	/*
	 * Extract the log level to use on each individual line.
	 * 
	 */
	private String getLineLogLevel(String inLevel) {
		// Matching is case-sensitive after trimming, so "error" or "Error" is not a level.
		String[] levels = {"INFO", "TRACE", "WARN", "DEBUG", "OFF", "ALL", "ERROR"};
		if(inLevel == null || inLevel.length() <= 0) {
			return null;
		}
		inLevel = inLevel.trim();
		for(int i=0; i<levels.length; i++) {
			if(inLevel.equals(levels[i])) {
				return inLevel;
			}
		}
		return null;
	}
	
	/*
	 * Writes a single line to the log, using the log level given at the start of the line.
	 */
	protected void writeLog(String line) {
		Method m = null;
		String msg = null;
		// Null and empty lines are not logged.
		if(line == null || line.length() <= 0) {
			return;
		}
		msg = line;
		try {
			//get the logging level specified at the start of the line and use it; otherwise log the line as an error on the std error logger.
			//An example is ERROR Expecting...." the ERROR is used to set the log level.
 			int index = line.indexOf(" ");
			String level = (index >= 0) ? line.substring(0,index) : null;
			String outLevel = (level != null) ? getLineLogLevel(level) : null;
			// No first word, or an unknown one: the line goes to stdErrorLogger as an error, so that logger
			// must be set.
			if(outLevel == null || outLevel.length() <= 0) {
				// The " > " prefix is added only when format is true.
				if(format) {
					msg = " > " + msg;
				}
				stdErrorLogger.error(msg);
			} else {
				if(format) {
					msg = " > " + msg;
				}
				m = (Method)logMethodMap.get(level);
				if(m != null) {
					// Invoked on the inherited logger, not on stdErrorLogger.
					m.invoke(logger, msg);
				} else {
					stdErrorLogger.error(msg);  //no log method for this level
				}
			}
		}catch(Exception ex) {
			// Reports using the stream-wide logLevel, not the level taken from the line.
			logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
			logger.debug(ex);
		}
	}
	
}
