package com.obbenor.hadrian.common.io;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LoggerPrintStream 
 * Sends its output to log 4j via a Logger. 
 * Printed lines are queued and written to the log from a thread.
 */
public class LoggerPrintStream extends StringListPrintStream {



	/***********************************************************************************************************************************
	 * Fields
	 **********************************************************************************************************************************/
	protected Logger logger;
	/**
	 * Names the Logger method to use, such as "warn"; set through setLogLevel so logMethod stays
	 * in step.
	 */
	protected String logLevel;
	private Method logMethod;
	private LinkedBlockingQueue<String> q;
	private Thread loggingThread;
	private boolean closed;
	/**
	 * linesAttempted and linesQueued change under this object's monitor; linesWritten changes only
	 * on the writer thread.
	 */
	private int linesAttempted;
	private int linesQueued;
	private int linesWritten;
	static final Class[] objectArg = {Object.class};

	/***********************************************************************************************************************************
	 * Constructors
	 **********************************************************************************************************************************/

	/*
	 * Constructor.
	 */
	public LoggerPrintStream() {
		this(new ArrayList());
	}
	
	/*
	 * Constructor.
	 */
	public LoggerPrintStream(List<String> list) {
		super(list);
	}

	/*
	 * Constructor.
	 */
	public LoggerPrintStream(Logger logger) {
		// Setting a logger creates the queue and starts the writer thread. The list-only
		// constructors leave q null, so println must not run before setLogger.
		this();
		setLogger(logger);
	}

	/*
	 * Constructor.
	 */
	public LoggerPrintStream(Class loggerClass) {
		this();
		setLogger(loggerClass);
	}

	/***********************************************************************************************************************************
	 * Methods
	 **********************************************************************************************************************************/
	synchronized public void println() {
		// After close, lines are dropped and not counted.
		if(closed) {
			return;
		}
		linesAttempted++;
		super.println();
		String line = super.getLastLine();
		
		try {
			// Each offer waits up to 3 seconds and is retried until it succeeds. The queue is
			// unbounded, so it normally succeeds at once. The monitor stays held meanwhile, which
			// blocks other printers.
			while(!q.offer(line, 3, TimeUnit.SECONDS)) {
				//were not going to lose a line, no matter how long it takes
			}
			linesQueued++;
		}catch(InterruptedException e) {
			logger.error("Error writing line to log queue: " + line);
			logger.debug(e);
		}
	}
	
	/*
	 * Writes a single line to the log using the configured log method.
	 */
	protected void writeLog(String line) {
		try {
			// logMethod comes from setLogLevel; the line is passed as the single Object argument.
			if(logMethod == null) {
				return;
			}
			logMethod.invoke(logger, line);
		}catch(Exception ex) {
			logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
			logger.debug(ex);
		}
	}
	
	/*
	 * Takes lines off of the queue, blocking until one is available, and writes them to the log.
	 */
	class LogWriter extends Thread {
		
		public void run() {
			String line = null;
			// Keeps draining after close until the queue is empty. The interrupt sent by close()
			// wakes take(), and the loop then checks the condition again.
			while(!closed || !q.isEmpty()) {
				try {
					line = q.take();
					writeLog(line);
					linesWritten++;
				}catch(InterruptedException e) {
				}catch(Exception e) {
					logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
					logger.debug(e);
				}
			}
		}
	}
	
	/*
	 * Sets log to use. Also, allocates the queue and starts a thread to write lines to the log.
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
		// Shares the monitor with close(), so no writer thread starts after close. Only the first
		// call starts a thread; later calls only replace the logger.
		synchronized(this) {
			if(closed) {
				return;
			}
			if(q == null) {
				q = new LinkedBlockingQueue<String>();
				loggingThread = new LogWriter();
				loggingThread.start();
			}
		}
	}

	/*
	 * Sets the Logger to use. Logger is fetched by LogManager using the supplied class.
	 */
	public Logger setLogger(Class loggerClass) {
		setLogger(LogManager.getLogger(loggerClass));
		return logger;
	}

	/**
	 * Returns the logLevel.
	 * 
	 * @return the logLevel.
	 */
	public String getLogLevel() {
		return logLevel;
	}

	/**
	 * Sets and validates the logLevel. 
	 * 
	 * @param logLevel
	 * @throws Exception
	 */
	public void setLogLevel(String logLevel) throws Exception {
		this.logLevel = logLevel;
		logMethod = getLogMethod(logLevel);
	}

	/**
	 * ALL has no Logger method of its own, so it is mapped to trace.
	 */
	static final String lcAll = Level.ALL.name().toLowerCase();
	static final String lcTrace = Level.TRACE.name().toLowerCase();

	
	/**
	 * Gets logging Method from Logger.class for specified logLevel .
	 * 
	 * @param logLevel
	 * @throws Exception
	 */
	protected static Method getLogMethod(String logLevel) throws Exception {
		// Null, empty or OFF gives null, meaning no method. The name is lower-cased, so "Warn"
		// finds Logger.warn(Object); a name with no such method throws NoSuchMethodException.
		if(logLevel == null || logLevel.length() == 0 || Level.OFF.name().equalsIgnoreCase(logLevel)) {
			return null;
		}
		String logLevelLower = logLevel.toLowerCase();
		if(logLevelLower.equals(lcAll)) {
			logLevelLower = lcTrace;
		}
		Class c = Logger.class;
		return c.getMethod(logLevelLower, Object.class);
	}

	/**
	 * Validate logLevel.
	 * 
	 * @param logLevel
	 * @throws Exception
	 */
	public static boolean validateLogLevel(String logLevel) throws Exception {
		Method m = getLogMethod(logLevel);
		return m != null;
	}

	/**
	 * Test to see if logLevel is enabled for the specified log.
	 * 
	 * @param logger
	 * @param logLevel
	 * @throws Exception
	 */
	public static boolean testLogLevel(Logger logger, String logLevel) throws Exception {
		Method m = getLogMethod(logLevel);
		if(m == null) {
			return false;
		}
		String logLevelLower = m.getName();
		String mName = "is" + Character.toUpperCase(logLevelLower.charAt(0)) + logLevelLower.substring(1) + "Enabled";
		Method boolMeth = Logger.class.getMethod(mName);
		Boolean isLogLevel = (Boolean)boolMeth.invoke(logger, (Object[])null);
		return isLogLevel;
	}
	
	/**
	 * Flush the stream and wait for all output to be sent to the log.
	 */
	public void flush() {
		super.flush();
		while(true) {
			synchronized(this) {
				// Polls every 100 ms until the writer has taken every queued line. The lock is
				// released while sleeping so printers can continue. A line already taken but still
				// being written counts as done.
				if(q == null || q.isEmpty()) {
					return;
				}
			}
			sleep(100);
		}
	}
	
	/**
	 * Closes the stream.
	 */
	public void close() {
		synchronized(this) {
			// Only the first call closes the stream and interrupts the writer, which then drains
			// the queue before it exits.
			if(!closed) {
				super.close();
				closed = true;
				if(loggingThread != null) {
					loggingThread.interrupt();
				}
			}
		}
	}
	
	/**
	 * Wait for close, then wait for all output to be written.
	 */
	public void waitForClosed() {
		while(true) {
			synchronized(this) {
				if(closed) {
					// No writer thread was ever started, so there is nothing to wait for.
					if(loggingThread == null) {
						return;
					}
					break;
				}
			}
			sleep(100);
		}
		try {
			loggingThread.join();
		}catch(InterruptedException e) {
		}
	}
	
	/**
	 * An interrupt only ends the sleep early; callers keep polling.
	 */
	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}catch(InterruptedException e) {
		}
	}
	
	/**
	 * Returns the number of linesAttempted to write.
	 * 
	 * @return the linesAttempted to write.
	 */
	public int getLinesAttempted() {
		return linesAttempted;
	}

	/**
	 * Returns the linesQueued to write.
	 * 
	 * @return the linesQueued to write.
	 */
	public int getLinesQueued() {
		return linesQueued;
	}

	/**
	 * Returns the linesWritten to write.
	 * 
	 * @return the linesWritten to write.
	 */
	public int getLinesWritten() {
		return linesWritten;
	}
	
}
