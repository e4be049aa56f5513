/*
 * Turns a shell-style wildcard into an anchored regular expression string: '*' becomes '.*', '?'
 * becomes '.', and each character in escapeSet gets a leading backslash; main prints several
 * sample conversions.
 */
package com.obbenor.component.common;

public class WCRegexTransformer {
    private final static String escapeSet = ".[]^$-{}+()\\:!&=";
    private final String notAllowedSet = "<>|";

    private WCRegexTransformer() {
    };

    public static String transform(String wildcard) {
        // A null wildcard throws NullPointerException here.
        int wlen = wildcard.length();
        if (0 == wlen)
            return wildcard;
        char wchars[] = new char[wlen];
        wildcard.getChars(0, wlen, wchars, 0);
        StringBuffer regex = new StringBuffer();
        regex.append('^');
        for (int i = 0; i < wchars.length; i++) {
            char wchar = wchars[i];
            // escape regex chars
            if ('*' == wchar) {
                // The append below then adds the '*' itself, so "abc*.txt" becomes ^abc.*\.txt$.
                regex.append('.');
            } else if ('?' == wchar) {
                regex.append('.');
                // This skips appending the '?', so each '?' matches exactly one character.
                continue;
            } else if (-1 != escapeSet.indexOf(wchar)) {
                regex.append('\\');
            }
            regex.append(wchar);
        }
        regex.append('$');
        return regex.toString();
    }

    public static void main(String[] args) {
        System.out.println(transform("abc*.txt"));
        System.out.println(transform("abc?def"));
        System.out.println(transform("abc."));
        System.out.println(transform("abc.*"));
        System.out.println(transform("abc.[]^$-{}+()\\:!&=def"));
    }
}
