/*
 * Rewrites text files by regex search and replace, with helpers to read and write whole files as
 * bytes and to log arrays at debug level. The fixJnlpFiles overloads list a directory's entries,
 * build an output name for each with removeLastExtension, and pass each pair to replace with
 * backup off. Each replace reads the file through ReadFile, decodes it with the platform default
 * charset, applies String.replaceAll and writes the re-encoded text through WriteFile. It writes
 * to outputFile, or back over the source when that is null, and wraps any failure in a
 * RuntimeException.
 */
package com.obbenor.component.common.util;

import com.obbenor.component.common.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextReplace {
	private static final Logger logger = Logger.Factory.getLogger("TextReplace");

	public static void fixJnlpFiles(String search,String replace,File dir,String filter) throws IOException {
		// Only directories are processed.
		if (dir.isDirectory()) {
			logger.debug("dir.getPath()=" + dir.getPath());
			String[] files = dir.list(new FileNameExtensionFilter(filter));
			p(files) ;
        	for(int i=0; i<files.length; i++) {
        		String inputFile = dir.getCanonicalPath() + File.separator + files[i];
	        	// The output name always drops the "in" extension whatever filter was given, so
	        	// "app.jnlp.in" gives "app.jnlp" in the same directory.
	        	String outputFile = dir.getCanonicalPath() + File.separator + removeLastExtension(files[i], "in") ;
	        	logger.debug ("Input File = " + inputFile + ", Output File = " + outputFile);
	        	TextReplace.replace(search,replace,inputFile,outputFile,false);
	        }
		} else {
			logger.info("File " + dir.getCanonicalPath() + " is not a directory. No search and replace done.");
		}
	}
	public static void fixJnlpFiles(String[] search,String[] replace,File dir,String filter) throws IOException {
		// Only directories are processed.
		if (dir.isDirectory()) {
			logger.debug("dir.getPath()=" + dir.getPath());
			String[] files = null;
			if (null != filter) {
				files = dir.list(new FileNameExtensionFilter(filter));
			} else {
				// With no filter every entry is listed, and removeLastExtension returns the name
				// unchanged, so each file is rewritten in place.
				files = dir.list();
			}
			p(files) ;
        	for(int i=0; i<files.length; i++) {
        		String inputFile = dir.getCanonicalPath() + File.separator + files[i];
	        	String outputFile = dir.getCanonicalPath() + File.separator + removeLastExtension(files[i], filter) ;
	        	logger.debug ("Input File = " + inputFile + ", Output File = " + outputFile);
	        	TextReplace.replace(search,replace,inputFile,outputFile,false);
	        }
		} else {
			logger.info("File " + dir.getCanonicalPath() + " is not a directory. No search and replace done.");
		}
	}


    /**
     * Cuts from one character before the last occurrence of extn, which drops the separating dot
     * too: for "app.jnlp.in" and "in", lastIndexOf is 9, so substring(0, 8) is "app.jnlp". A null
     * extn keeps the name as is.
     */
    public static String removeLastExtension(String fileName, String extn) {
        String newFile = fileName;
        if (extn != null)
            newFile = fileName.substring(0, fileName.lastIndexOf(extn) - 1);
        return newFile;
    }
    /**
     * A null array is ignored; otherwise each entry is logged on its own debug line.
     */
    public static void p(String []args) {
		if(null == args) return;
		for(int i=0; i<args.length; i++) {
			logger.debug( args[i] );
		}
	}
	// File Dump
	public static void p(File []args) {
		if(null == args) return;
		logger.debug("--- File array Dump ---");
		for(int i=0; i<args.length; i++) {
			try {
				logger.debug( args[i].getCanonicalPath() );
			} catch (IOException e) {
				// A path that cannot be resolved prints its trace, and the dump goes on with the
				// next file.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handy routine to read a file into a byte array
	 * 
	 * @param strFile
	 *            input file path
	 * @return a byte array
	 * @exception IOException
	 */
	public final static byte[] ReadFile(String strFile) throws IOException {
		// Get a stream to the file
		int nSize = 1024 * 32;
		BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(strFile), nSize);
		byte[] pBuffer = new byte[nSize];
		// Read the first block
		int nPos = 0;
		// inStream.read returns the number of bytes, or -1 at end of stream.
		int nRead = inStream.read(pBuffer, nPos, (nSize - nPos));
		// read returns -1 at end of stream, so only positive counts advance the position, and an
		// empty file leaves nPos at 0.
		if (nRead > 0)
			nPos += nRead;
		// Read until the buffer is not full
		while (nPos == nSize) {
			// Resize the buffer to twice its size
			byte[] pTemp = pBuffer;
			// The buffer grows only while the last read filled it exactly; a 40000-byte file fills
			// 32768, doubles to 65536, then reads 7232 and the loop stops.
			nSize *= 2;
			pBuffer = new byte[nSize];
			System.arraycopy(pTemp, 0, pBuffer, 0, nPos);
			// Read next block
			nRead = inStream.read(pBuffer, nPos, (nSize - nPos));
			if (nRead > 0)
				nPos += nRead;
		}
		// Close the stream
		inStream.close();
		// The result is trimmed to nPos so no spare buffer bytes reach the caller.
		if (nPos == 0)
			return "".getBytes();
		byte[] pData = new byte[nPos];
		System.arraycopy(pBuffer, 0, pData, 0, nPos);
		// Return the result
		return pData;
	}

	public final static void WriteFile(String strFile, byte[] pData) throws IOException {
		// Open a stream to the file
		BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(strFile), 1024 * 32);
		// Write out the data
		if(pData.length>0)
			outStream.write(pData, 0, pData.length);
		// Close the stream
		outStream.close();
	}

	public static void replace(String searchStr, String replaceStr, String sourceFile,String outputFile,boolean doBackup) {
		try {
			StringBuffer sb = new StringBuffer(1024 * 32);
			byte[] pInput = ReadFile(sourceFile);
			// The backup is written before the empty-word check, so it exists even when nothing is
			// replaced.
			if (doBackup)
				WriteFile(sourceFile + ".backup.copy", pInput);
			String strInput = new String(pInput);
			if (searchStr.equals("") || replaceStr.equals("")) {
				logger.debug("Cannot process empty words");
				return;
			}
			logger.debug("Replacing \"" + searchStr + "\" with \"" + replaceStr + "\" in file: " + sourceFile);
			// replaceAll treats searchStr as a regular expression and replaceStr as a replacement
			// pattern, so characters such as "." or "$" carry regex meaning.
			strInput = strInput.replaceAll(searchStr, replaceStr);
			String output = ( (null == outputFile)? sourceFile : outputFile );
			WriteFile(output, strInput.getBytes());
		} catch (Throwable e) {
			throw new RuntimeException("Error while doing search and replace ", e);
		}
	}

	public static void replace(String []searchStrings, String []replaceStrings, String sourceFile,String outputFile,boolean doBackup) {
		try {
			StringBuffer sb = new StringBuffer(1024 * 32);
			byte[] pInput = ReadFile(sourceFile);
			if (doBackup)
				WriteFile(sourceFile + ".backup.copy", pInput);
			String strInput = new String(pInput);
			logger.debug("Processing file: " + sourceFile);
			if (null == searchStrings || null == replaceStrings) {
				logger.debug("Search or Replace strings can not be null");
				return;
			}
			if (searchStrings.length != replaceStrings.length) {
				logger.debug("Search string list does not match replace string list in length");
				return;
			}

			// Pairs are applied in order, each on the output of the one before, so a later search
			// can match text an earlier replacement produced.
			for (int i = 0; i < searchStrings.length; i++) {
				String strSearch = searchStrings[i];
				String strReplace = replaceStrings[i];
				// An empty word stops the whole run before WriteFile, so none of the earlier
				// replacements are saved.
				if (strSearch.equals("") || strReplace.equals("")) {
					logger.debug("Cannot process empty words");
					return;
				}
				logger.debug("Replacing \"" + strSearch + "\" with \"" + strReplace + "\"");
				strInput = strInput.replaceAll(strSearch, strReplace);
			}
			String output = ( (null == outputFile)? sourceFile : outputFile );
			WriteFile(output, strInput.getBytes());
		} catch (Exception e) {
			throw new RuntimeException("Error while doing search and replace ", e);
		}
	}
}
