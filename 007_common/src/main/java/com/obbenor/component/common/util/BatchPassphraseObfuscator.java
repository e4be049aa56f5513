/*
 * Reads a passphrase from standard input while a helper thread keeps erasing what the terminal
 * echoes. getPassword prints the prompt, starts run on a new thread and reads a line on the
 * calling thread. It then sets the shared static quit flag and joins the helper, so the erasing
 * stops only after the line is read. readInt and readString use the same static reader.
 */
package com.obbenor.component.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BatchPassphraseObfuscator implements Runnable {
  private static boolean                quit               = false;
  private static String                 prompt             = "Enter passphrase ********\n";
  private static final BufferedReader   stdinReader        =
    new BufferedReader(new InputStreamReader(System.in));

  /**
   * Returns null on an I/O error; at end of input readLine also returns null.
   */
  public static String readString() {
		BufferedReader br = stdinReader;
    try{
      return br.readLine();
    }
    catch(IOException ioe){
      System.err.println("IO Exception in readString");
      return null;
    }
  }

		public static String getPassword(String thePrompt) {
				quit = false;
				prompt = thePrompt + " ";
				Thread bpw = new Thread(new BatchPassphraseObfuscator());
			System.out.println(thePrompt);
				bpw.start();
				String pw = readString();
				quit = true;
				try{
					bpw.join();
				}
				catch(Exception e){}
				return pw;
		}

  // Keeps overwriting the echoed characters while the passphrase is typed
  public void run() {
      while(!quit){
			    // A backspace followed by a space overwrites the last echoed character every 10
			    // ms.
			    System.out.print("\b ");
			    try{
				   	Thread.sleep(10);
			    }
			    catch(InterruptedException e){}
		  }
			System.out.println("\b");
  }


  public static int readInt() {
    // Any unparsable or null line yields -1, so -1 cannot be told apart from a typed -1.
    int input = -1;
    try {
      input = Integer.parseInt(readString());
    }
    catch (Exception e) {
      input = -1;
    }
			return input;
  }

  public static void p(String s) {
		  System.out.println(s);
  }

  public static void prompt(String s) {
		  System.out.print(s);
  }

}
