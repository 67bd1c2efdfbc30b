/*
 * Stateless wrappers around String, Charset and Collator calls. Indexes and exceptions follow the
 * rules of String.substring.
 */
package com.fentalix.tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Locale;

public class StringUtils {

    /**
     * The part of s from start up to, but not including, end.
     */
    public static String get(String s, int start, int end) {
        return s.substring(start, end);
    }

    /**
     * s without the part from start up to, but not including, end.
     */
    public static String delete(String s, int start, int end) {
        // Example: delete("abcdef", 1, 3) keeps "a" and "def", giving "adef".
        return s.substring(0, start) + s.substring(end);
    }

    /**
     * Every oldString in s replaced by newString.
     */
    public static String change(String s, String oldString, String newString) {
        return s.replace(oldString, newString);
    }

    public static InputStream changeStringToInputStream(String s) {
        // The charset is fixed at UTF-8, so non-ASCII text takes several bytes per character.
        return new ByteArrayInputStream(s.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Orders two names as a Chinese reader would, by pinyin, with other scripts in dictionary
     * order. Negative, zero or positive as a is before, equal to or after b.
     */
    public static int compareAccordPY(String a, String b) {
        // The collator is looked up again on each call, including every comparison made during a
        // sort.
        return Collator.getInstance(Locale.CHINA).compare(a, b);
    }
}
