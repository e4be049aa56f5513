/*
 * Static helpers that move text between files, streams and StringBuffers, plus small file-system
 * chores: name checks, separator fixing, parent-directory creation, classpath lookup, loading and
 * storing properties, deleting by prefix and listing a directory. Most text readers go through
 * readStream, which reads line by line with a BufferedReader and joins the lines with LINE_SEP.
 * Most writers go through writeToStream. The constant fields are the only shared state, and they
 * are read from system properties once, when the class loads.
 */
package com.obbenor.component.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads file to StringBuffer and writes from StringBuffer to file.
 */
public class FileUtil {		
	/**
	 * The platform line separator, appended after every line that readStream reads; readStreamX
	 * strips one copy of it again.
	 */
	public final static String LINE_SEP = System.getProperty("line.separator");
	public final static String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * The space between symbols is itself part of the string, so getInvalidChars also reports any
	 * space in a name as invalid.
	 */
	public final static String INVALID_CHARS = "! ~ ` : ; * @ % ^ & ( ) "+
	"[ ] { } \" ' < > ? + = / \\ | ";
	
	public final static String INVALID_FIRST_CHARACTERS = "1 2 3 4 5 6 7 8 9 0";
	
	/**
	 * A name is valid only when getInvalidChars finds none of the INVALID_CHARS in it.
	 */
	public static boolean isValidFileName( String fileName ) {
		boolean valid = true;
		String invalidChars = getInvalidChars( fileName );
		if ( invalidChars.length() > 0 ) {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Each offending character is collected in order, and repeats are kept: "a b*c" gives " *", a
	 * string of two characters.
	 */
	public static String getInvalidChars( String fileName ) {
		StringBuffer invalidChars = new StringBuffer();
		for ( int i = 0; i < fileName.length(); i ++ ) {
			if ( INVALID_CHARS.indexOf( fileName.substring( i, i + 1 ) ) >= 0 ) {
				invalidChars.append( fileName.substring( i, i + 1 ) );
			}
		}
		return invalidChars.toString();
	}
	/**
	 * Parses only the first character, so "7x" gives true. A null name, an empty name (substring
	 * throws) and a non-digit such as "-" all fall through to -1 and give false.
	 */
	public static boolean isFirstCharacterNumeric( String fileName ) {
		int firstChar = -1;
		try {
			if(null!=fileName)
			firstChar = Integer.parseInt(fileName.substring(0,1));
		} catch (Exception e) {
			firstChar = -1;
		}
		return (firstChar >= 0);
	}
	//read stream and trim out last line separator
	public static StringBuffer readStreamX(InputStream input, StringBuffer sb)	
			throws IOException{
		// readStream appends LINE_SEP after every line, so dropping one separator's length removes
		// the one after the last line: with "\n" as the separator, lines "a" and "b" become
		// "a\nb\n" and then "a\nb".
		sb = readStream(input, sb);
		if (sb.length() >= LINE_SEP.length())
			sb.setLength( sb.length() - LINE_SEP.length());
		return sb;
	}
	//read File into StringBuffer
	public static StringBuffer readFile(File file) throws IOException{
		return readFile(file, true);
	}

	/**
	 * The stream is opened here and closed in finally, whether or not reading succeeds.
	 */
	public static StringBuffer readFile(File file, boolean addLineSep)	throws IOException{
		InputStream input = new FileInputStream(file);
		try {
			return readStream(input, new StringBuffer(), addLineSep);
		}
		finally {
			input.close();	
		}		
	}
	
	/**
	 * readLine drops "\n", "\r" or "\r\n" endings, so with addLineSep every line, including a
	 * final one with no ending, is followed by LINE_SEP. Mixed endings therefore come out uniform.
	 * Bytes are decoded with the platform default charset, and the stream is left open for the
	 * caller.
	 */
	public static StringBuffer readStream(InputStream input, StringBuffer sbufData, boolean addLineSep)
			throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(input));
		String line;
		while ((line = br.readLine()) != null) {    
			sbufData.append(line);		
			 //Append the line separator of the system.
			if(addLineSep)
				sbufData.append(LINE_SEP);
		}
		return sbufData;
	}
	//read stream into StringBuffer
	public static StringBuffer readStream(InputStream input, StringBuffer sbufData)
			throws IOException {
		return readStream( input, sbufData, true);
	}

	//Read the entire input into a String
	public static String readStream(InputStream input)
			throws IOException{
		return readStream(input, new StringBuffer()).toString();
	}

	//Read the entire file with a file encoding and into a String
	public static String readStream(InputStream input, boolean addLineSep, String fileEncoding)
			throws IOException{
		StringBuffer sbufData = new StringBuffer();
		
		BufferedReader br = new BufferedReader(new InputStreamReader(input, fileEncoding));
		String line;
		while ((line = br.readLine()) != null) {    
			sbufData.append(line);		
			 //Append the line separator of the system.
			if(addLineSep)
				sbufData.append(LINE_SEP);
		}
		return sbufData.toString();
	}
	
	/**
	 * A null path writes nothing and raises no error.
	 */
	public static void writeToFile(String fullPathToFile, String contents) throws Exception{
		if(fullPathToFile != null) {
			File file = new File(fullPathToFile);
			writeToFile(file, contents);
		}
	}
	//write the contents into the OutputStream
	public static void writeToStream(OutputStream out, String contents) throws IOException{
		// Flushes but does not close, so the caller keeps ownership of the stream. Characters are
		// encoded with the platform default charset.
		PrintWriter printer = new PrintWriter(out);
		printer.print(contents);
		printer.flush();
	}
	
	//Write the contents to this file, replacing what it held
	public static void writeToFile(File file, String contents) throws IOException{
		writeToFile(file, contents, false);
	}
	
	//write the contents to the file, appending to its end if requested
	public static void writeToFile(File file, String contents, boolean append)
			throws IOException{
		if (file != null) {
			FileOutputStream out  = null;
			try{
				//open output stream
				out = new FileOutputStream(file, append);
				writeToStream(out, contents);
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	//Delete the file which has the file name
	public static void deleteFile( String fileName ) {
		// Deleting a missing file is a no-op. The result of delete is not checked.
		File fileToBeDeleted = new File( fileName );
		if ( fileToBeDeleted.exists() ) {
			fileToBeDeleted.delete();
		}
	}

	//test the HashMap function
	private static void testHashMap() {
		// Removing during iteration goes through Iterator.remove, which avoids
		// ConcurrentModificationException. The second pass prints whatever is left and empties the
		// map. HashMap gives no print order.
		HashMap rulesTbl = new HashMap();
		rulesTbl.put("A","1");
		rulesTbl.put("B","2");

		//print rules
		Iterator i = rulesTbl.entrySet().iterator();
		while (i.hasNext()){
			Map.Entry e = (Map.Entry)i.next();
			System.out.println("Key = "+e.getKey()+ "\nValue ="+"\n"+e.getValue()+"\n");
			if (e.getKey().equals("A")){ 				
				i.remove(); 
			}
		}

		i=rulesTbl.entrySet().iterator();
		while (i.hasNext()){
			Map.Entry e = (Map.Entry)i.next();
			System.out.println("Key = "+e.getKey()+ "\nValue ="+"\n"+e.getValue()+"\n");
			i.remove(); 
		}
	}
	//test for the file separator 
	public static void testFileSep() {

		try{
			// The path mixes both separator characters, so the two prints show how the platform
			// resolves it.
			File f = new File ("../conf\\slas");
			System.out.println("f.getCanonicalPath()=" + f.getCanonicalPath());
			System.out.println("f.getPath()=" + f.getPath());
		}catch( Exception e ){
			e.printStackTrace();		
		}
	}

	//Read file into array
	public static String[] readFileIntoArray(  String aDir, String aFileName ){
		// The array holds the lines of the file in the order they were read.
		ArrayList arrayList = readFileIntoArrayList( aDir, aFileName );
		String[] array = null;
		array = new String[arrayList.size()];
		for( int i = 0; i < arrayList.size(); i++ ) {
			array[i] = (String)arrayList.get(i);
		}
		return array;
	}
	
	public static ArrayList readFileIntoArrayList( String aDir, String aFileName ){
		if ( null == aDir ) {
			String msg11 = "readFileIntoArrayList: Directory is null";
			System.out.println(msg11);
		} 
	    File rootFile = new File( aDir );
	    // A missing or non-directory aDir ends the call with a RuntimeException before any file is
	    // opened.
	    if (!rootFile.isDirectory()) {
	    	throw new RuntimeException(aDir+" is not a directory " );
	    }
		ArrayList arrayList = new ArrayList(); 
		String fullPathToFileName = aDir + File.separator + aFileName;
	    File file = new File( fullPathToFileName );
	    if( null != file ){
	    		if( file.exists()) {
				try {
				    // Lines are stored without their line endings. A missing file or an
				    // IOException also becomes a RuntimeException. The original exception is not
				    // attached as its cause.
				    LineNumberReader reader = new LineNumberReader(
				    							new FileReader( file ));
			        String lineRead = null;
			        try {
			            while ( (lineRead = reader.readLine()) != null) {
			                arrayList.add( lineRead );
			            }
			        } finally {
			            reader.close();
			        }
			    } catch (IOException fnfe ) {
					String msg = "IO Exception while reading file :" + fullPathToFileName;
					throw new RuntimeException( msg );
			    }			
		    } else {
				String msg = "File : " + fullPathToFileName + " not found.";
				System.out.println(msg);
				throw new RuntimeException( msg );		    	
		    }	    	
	    } else {
			String msg = "File : " + fullPathToFileName + " not found.";
			throw new RuntimeException( msg );
	    }
	    return arrayList;
	}

	//Make the fix on Windows/UNUX 's file separators 
	public static String fixFileSeparators( String fullFilename ) {
		if( fullFilename == null ) {
			return null;
		}
		// Only one conversion applies. On "/" systems "a\\b/c" becomes "a/b/c"; on "\\" systems it
		// becomes "a\\b\\c"; any other separator leaves the name unchanged.
		if ( FILE_SEPARATOR.equals("/") ) {
			fullFilename = fullFilename.replace( '\\', '/' );
	    }
	    if ( FILE_SEPARATOR.equals("\\")) {
			fullFilename = fullFilename.replace( '/', '\\' );		
		}
	    return fullFilename;
	}
	
	public static String mkdirs(String fullFilename)	throws IOException{
		if (fullFilename == null) {
			return null;
		}
		fullFilename = fixFileSeparators(fullFilename);
		
		// java.io.File class handle UNIX and WINDOW file name differently
		// Because the separator character is slightly different on each
		// platform
		File file = new File(fullFilename);
		// Now we are going to make sure that the parent directory I've got
		// does exist. For essential it is an mkdir -p

		int index = fullFilename.lastIndexOf(FILE_SEPARATOR);		
		// Creates the directories above the file, not the file itself. For "logs/app/x.log" only
		// "logs/app" is made. A name with no separator or ending in one creates nothing, and both
		// branches return the canonical path, which may throw IOException.
		if (index != -1 && index != fullFilename.length()-1) {
			String path = fullFilename.substring(0, index);
			File dir = new File(path);
			// mkdirs is the equivalent of mkdir -p
			dir.mkdirs();
			return file.getCanonicalPath();
		} else {
			return file.getCanonicalPath();
		}
	}
	
	/**
	 * Finds a file in the System classpath.
	 * if tries to find the file with a preceding "/" and without.
	 * 
	 * @param fileName relative path/filename of file to be found
	 * @return full path+file
	 */
	
	public static String findFileInClasspath(String fileName) {
		// Looks the name up through the system class loader, first as given and then with a
		// leading "/".
		URL url = ClassLoader.getSystemResource(fileName);
		if (url == null) {
			url = ClassLoader.getSystemResource("/"+fileName);
		}
		if (url == null) {
			return null;
		}
		// Only "%20" is decoded back to a space, so any other percent-escapes stay in the returned
		// path.
		return url.getFile().replaceAll("%20", " ");
	}
	
	/**
	 * Find a file in the System classpath, then get the parent directory.
	 * 
	 * @param fileName file within the folder being looked for
	 * @return absolute path of the folder
	 */
	
	public static String findDirInClasspath(String fileName) {
		String file = findFileInClasspath(fileName);
		if (file == null) {
			return null;
		}
		File dir = new File(file);
		// A directory resource is returned as is; otherwise its parent is used. When there is no
		// parent, the input fileName itself is returned.
		dir = dir.isDirectory() ? dir : dir.getParentFile();

		return dir == null ? fileName : dir.getAbsolutePath();
	}
	
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed
		// here.
		byte[] buf = new byte[4096];
		for (;;) {
			int r = in.read(buf);
			if (r==-1) {
				break;
			}
			out.write(buf,0,r);
		}
	}
	
	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		copy(in,outBytes);
		// Closing a ByteArrayOutputStream has no effect, and its bytes stay readable afterwards.
		outBytes.close();
		return outBytes.toByteArray();
	}
	
	public static String readFile(String fileName) throws FileNotFoundException, IOException {
		FileInputStream is = new FileInputStream(fileName);
		// The result has LINE_SEP after every line, including the last.
		String retval = readStream(is);
		is.close();
		return retval;
	}
	
	public static String[] readFilesInDirectory(String dir) throws FileNotFoundException, IOException {
		String[] fileStrs = null;
		File fileDir = new File(dir);
		// listFiles returns null when dir is missing or not a directory, so the method then
		// returns null. Entries come in listFiles order, and an entry that cannot be opened as a
		// file, such as a subdirectory, throws FileNotFoundException.
		File[] files = fileDir.listFiles();
		if (files != null) {
			fileStrs = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				fileStrs[i] = FileUtil.readFile(files[i].getAbsolutePath());
			}
		}
		return fileStrs;
	}
	
	/**
	 * Returns null when fileName is null or the file does not exist. Every exception is swallowed,
	 * so a load that fails partway returns the entries read before the error.
	 */
	public static Properties getProperties(String fileName) {
		Properties props = null;
		InputStream is = null;
		
		try {
			if (fileName != null) {
				File file = new File(fileName);
				if (file.exists()) {
					is = new BufferedInputStream(new FileInputStream(file));
					if (is != null) {
						props = new Properties();
						props.load(is);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return props;
	}
	
	/**
	 * Overwrites the file, using the class name as the header comment. The same Properties object
	 * is returned, and write errors are swallowed without a signal.
	 */
	public static Properties storeProperties(String fileName, Properties props) {
		OutputStream os = null;
		
		try {
			if (fileName != null && props != null) {
				os = new BufferedOutputStream(new FileOutputStream(fileName));
				if (os != null) {
					props.store(os, FileUtil.class.getName());
				}
			}
		} catch (Exception e) {
		}
		finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
		return props;
	}
	
	public static void deleteFileWithPrefix(String dirName, String fileNamePrefix) {
		try {
			File f = new File(dirName);
			File[] files = f.listFiles();
			for (int i=0; i<files.length; i++) {
				String name = files[i].getName();
				// For a missing directory listFiles gives null; that and any other error end the
				// loop silently.
				if (name.startsWith(fileNamePrefix)) {
					// The prefix test is case-sensitive. A matching subdirectory is removed only
					// if it is empty, because File.delete does not remove directories that still
					// contain files.
					files[i].delete();
				}
			}			
		}
		catch (Exception e) {}
	}
	
	/**
	 * Joins entry names with ", ", as in "a.txt, b.txt". A missing path gives "". A path that
	 * names a plain file makes listFiles return null, and the resulting exception is caught, so
	 * the names gathered so far ("") are returned.
	 */
	public static String getFileNamesInDir(String dirName) {
		String fileNames = "";
		try {
			File dirFile = new File(dirName);
			if (!dirFile.exists()) {
				return fileNames;
			}
			
			File[] files = new File(dirName).listFiles();
			for (int i=0; i<files.length; i++) {
				String name = files[i].getName();
		
				if (i>0) {
					fileNames += ", ";
				}
				fileNames += name;
			}
		}catch (Exception e) {}
		
		return fileNames;
	}
	public static void writeListToFile(List list, String fileName) {
		File f = new File(fileName);
		// Writes only into a file that already exists, and then replaces its contents.
		if (!f.exists() || list==null) {
			return;
		}
		
		PrintWriter printer = null;
		try {
			printer = new PrintWriter(new FileOutputStream(f));
			for (int i = 0; i < list.size(); i++) {
				Object o = list.get(i);
				// Entries that are not Strings, or are blank after trimming, are skipped. Kept
				// entries are written untrimmed, each followed by the platform line separator from
				// println.
				if (o != null && o instanceof String)
					if (((String) o).trim().length() > 0)
						printer.println(o);
			}
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} finally {
			if (printer != null) {
				printer.flush();
				printer.close();
			}
		}
	}
}
