/*
 * Static helpers for null and empty checks, null-to-default conversion, Y/N and 0/1 flag
 * conversion, masking of identification numbers, splitting and slicing strings, and normalizing
 * file path separators. Every method is static and shares only the class-wide java.util.logging
 * logger, to which most methods write an entering and an exiting record. Several helpers build on
 * each other: validate relies on isNull, isNullOrEmpty, isEmpty and isNullOrZero, and
 * formatFileNames relies on ensureFileFormat, which relies on replace. Defaults for null dates and
 * timestamps come from DateUtil, and the line separator used by breakUpString comes from
 * ApplicationConstants.
 */
package gov.ralritia.isu.gtv.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationUtil implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Serves both as the logger name and as the source class passed to every entering and exiting
     * call.
     */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.ApplicationUtil";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    /**
     * The constructor is private and every member is static, so the class is used only through its
     * static methods.
     */
    private ApplicationUtil() {
        super();
    }

    /**
     * Helper method that returns true if the argument string is null or has a length of zero, false
     * otherwise. This method trims the String before checking length.
     *
     * @param s
     * @return
     */
    public static boolean isNullOrEmpty(final String s) {
        final String methodName = "isNullOrEmpty";
        myLogger.entering(MY_CLASS_NAME, methodName, s);
        // Because of the trim, a string of only whitespace such as "   " counts as empty; the null
        // test comes first so trim is never called on null.
        boolean result = (s == null) || s.trim().equals("");
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    public static boolean isNullOrZero(final Long l) {
        final String methodName = "isNullOrZero";
        myLogger.entering(MY_CLASS_NAME, methodName, l);
        // The literal must be 0L: Long.equals(0) would compare against an Integer and always
        // return false.
        boolean result = (l == null) || l.equals(0L);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    public static boolean isNullOrZero(final Integer i) {
        final String methodName = "isNullOrZero";
        myLogger.entering(MY_CLASS_NAME, methodName, i);
        boolean result = (i == null) || i.equals(0);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Helper method that returns 'null' if the Object is 'null'. Otherwise, it returns the String value of the
     * object.
     *
     * @param o
     * @return
     */
    public static String isNull(final Object o) {
        final String methodName = "isNull";
        myLogger.entering(MY_CLASS_NAME, methodName, o);
        // An object whose toString returns "null" gives the same result as a null argument, so
        // callers comparing against "null" cannot tell the two apart.
        String result = "";
        if (o == null) {
            result = "null";
        } else {
            result = String.valueOf(o);
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Returns false if any element is null, a blank String, an empty Collection or Map, or an
     * Integer zero. Any other type, including a Long of zero, passes. The loop checks every
     * element and does not stop at the first failure. An empty array gives true, and a null array
     * throws NullPointerException in the for-each loop. The method name logged here differs from
     * the Java name.
     */
    public static boolean validate(final Object[] p) {
        final String methodName = "parametersValid";
        myLogger.entering(MY_CLASS_NAME, methodName);
        boolean valid = true;
        for (final Object o : p) {
            // This also rejects a non-null object whose toString yields "null", because isNull
            // returns that same text.
            if (isNull(o).equals("null")) {
                valid = false;
            } else if (o instanceof String) {
                final String s = (String) o;
                if (isNullOrEmpty(s)) {
                    valid = false;
                }
            } else if (o instanceof Collection<?>) {
                final Collection<?> c = (Collection<?>) o;
                if (isEmpty(c)) {
                    valid = false;
                }
            } else if (o instanceof Map<?, ?>) {
                final Map<?, ?> m = (Map<?, ?>) o;
                if (isEmpty(m)) {
                    valid = false;
                }
            } else if (o instanceof Integer) {
                final Integer i = (Integer) o;
                if (isNullOrZero(i)) {
                    valid = false;
                }
            }
        }
        myLogger.exiting(MY_CLASS_NAME, methodName);
        return valid;
    }

    public static boolean isEmpty(final Collection<?> col) {
        final String methodName = "isEmpty";
        myLogger.entering(MY_CLASS_NAME, methodName);
        boolean result = (col == null) || (col.size() == 0);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    public static boolean isEmpty(final String[] ray) {
        final String methodName = "isEmpty";
        // The entering record shows the array contents joined by collapseArray, so the contents
        // are built even when FINER logging is off.
        myLogger.entering(MY_CLASS_NAME, methodName, collapseArray(ray));
        boolean result = (ray == null) || (ray.length == 0);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    public static boolean isEmpty(final Map<?, ?> map) {
        final String methodName = "isEmpty";
        myLogger.entering(MY_CLASS_NAME, methodName);
        boolean result = (map == null) || (map.size() == 0);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Joins the elements in order with a bare comma and no spaces. Each branch appends the
     * element's string form, and a null element is appended as "null", so {"a", 1, null} gives
     * "a,1,null". A null or empty array returns "" before any exiting record is written.
     */
    public static String collapseArray(final Object[] items) {
        final String methodName = "collapseArray";
        // Only the array length, or the text "null", goes into the entering record, not the
        // elements.
        myLogger.entering(MY_CLASS_NAME, methodName, items != null ? new Object[] { items.length } : "null");
        String retStr = "";

        // check for empty array
        if (items == null || items.length == 0) {
            return retStr;
        } else {
            // collapse array and return string
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof String) {
                    sb.append((String) items[i]);
                } else if (items[i] instanceof Thread) {
                    sb.append(items[i]);
                } else if (items[i] instanceof Integer) {
                    sb.append(items[i]);
                } else if (items[i] instanceof Double) {
                    sb.append(items[i]);
                } else if (items[i] instanceof Long) {
                    sb.append(items[i]);
                } else if (items[i] instanceof BigDecimal) {
                    sb.append(items[i]);
                } else if (items[i] instanceof Date) {
                    sb.append(items[i]);
                } else if (items[i] instanceof java.util.Date) {
                    sb.append(items[i]);
                } else if (items[i] instanceof Time) {
                    sb.append(items[i]);
                } else {
                    sb.append(items[i]);
                }
                // The comma is added only when another element follows, so the result never ends
                // with a separator.
                if ((i + 1) < items.length) {
                    sb.append(",");
                }
            }
            retStr = sb.toString();
            myLogger.exiting(MY_CLASS_NAME, methodName, retStr);
            return retStr;
        }
    }

    /**
     * Helper method that returns the formatted Value for the long argument.
     *
     * @param n
     * @return
     */
    public static String getIntegerFormat(final long n) {
        final String methodName = "getIntegerFormat";
        myLogger.entering(MY_CLASS_NAME, methodName, n);
        // Uses the default locale's grouping, so with US settings 1234567 formats as "1,234,567".
        String result = NumberFormat.getIntegerInstance().format(n);
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Helper method to retrieve int from String version of an integer.
     *
     * @param s
     * @return
     */
    public static int getInteger(final String s) {
        // Returns 0 for null, blank or unparsable input, so a result of 0 does not tell a real "0"
        // apart from bad input. The blank check trims, but the parse does not, so " 12" fails to
        // parse and gives 0 with a SEVERE log entry. Values outside the int range, such as
        // "3000000000", also give 0.
        final String methodName = "getInteger";
        myLogger.entering(MY_CLASS_NAME, methodName, s);
        int n = 0;
        if (!isNullOrEmpty(s)) {
            try {
                n = Integer.valueOf(s);
            } catch (final NumberFormatException e) {
                myLogger.log(
                        Level.SEVERE,
                        "NumberFormatException caught while converting String value to int value. Value being converted is: "
                                + s, e);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, n);
        return n;
    }

    /**
     * Converts null long values to zero values.
     *
     * @param l
     * @return
     */
    public static Long nullAsLong(final Long l) {
        final String methodName = "nullAsLong";
        myLogger.entering(MY_CLASS_NAME, methodName, l);
        // Null becomes a boxed zero, and a non-null argument is returned unchanged.
        Long result = 0L;
        if (l != null) {
            result = l;
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Converts null Integer values to zero values.
     *
     * @param i
     * @return
     */
    public static Integer nullAsInteger(final Integer i) {
        final String methodName = "nullAsInteger";
        myLogger.entering(MY_CLASS_NAME, methodName, i);
        // Same pattern as nullAsLong, with an Integer zero as the default.
        Integer result = 0;
        if (i != null) {
            result = i;
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Converts null Double values to zero values.
     *
     * @param d
     * @return
     */
    public static Double nullAsDouble(final Double d) {
        final String methodName = "nullAsDouble";
        myLogger.entering(MY_CLASS_NAME, methodName, d);
        // Same pattern again, with 0.0 as the default.
        Double result = 0.0D;
        if (d != null) {
            result = d;
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * This method ensures that a String does not have the value null.
     *
     * @param s
     */
    public static String nullAsString(final String s) {
        final String methodName = "nullAsString";
        myLogger.entering(MY_CLASS_NAME, methodName, s);
        String result = "";
        if (s != null) {
            // A non-null value is also trimmed, so "  a " comes back as "a", while null becomes
            // "".
            result = s.trim();
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * This method ensures that a Date does not have a null value.
     *
     * @param d
     * @throws ParseException
     */
    public static Date nullAsDate(final Date d) throws ParseException {
        final String methodName = "nullAsDate";
        myLogger.entering(MY_CLASS_NAME, methodName, d);
        Date result;
        if (d != null) {
            result = d;
        } else {
            // Create a null date
            result = DateUtil.asDate(null);
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * This method ensures that a Timestamp does not have a null value.
     *
     * @param t
     */
    public static Timestamp nullAsTimestamp(final Timestamp t) {
        final String methodName = "nullAsTimestamp";
        myLogger.entering(MY_CLASS_NAME, methodName, t);
        Timestamp result;
        if (t != null) {
            result = t;
        } else {
            // The substitute value comes from DateUtil.getDefaultTimestamp.
            result = DateUtil.getDefaultTimestamp();
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * This method sets a Boolean value to a String version of 'Y' or 'N'.
     *
     * @param b
     */
    public static String booleanAsString(final Boolean b) {
        final String methodName = "booleanAsString";
        myLogger.entering(MY_CLASS_NAME, methodName, b);
        // Both null and Boolean.FALSE give "N"; only TRUE gives "Y".
        String result = "N";
        if (b != null && b.booleanValue()) {
            result = "Y";
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Method that converts a String Flag to a boolean value of true or false. Currently accepts:
     * 0,1,N/A,Y/N,Y/N/na
     *
     * @param s
     * @return
     */
    public static Boolean booleanAsString(final String s) {
        // Despite its name, this overload parses a flag into a Boolean. The first character is
        // tested before any trimming: "1" and "01" give true, "1a" gives false because isNumeric
        // stops the parse, and " 1" starts with a space, so it is compared with "Y" and gives
        // false. Only an exact uppercase "Y" after trimming counts as yes. Null and "" give false.
        final String methodName = "booleanAsString";
        myLogger.entering(MY_CLASS_NAME, methodName, s);
        boolean result = false;

        if (s != null && s.length() > 0) {
            if (Character.isDigit(s.charAt(0))) {
                result = isNumeric(s.trim()) && Integer.valueOf(s.trim()).equals(1);
            } else {
                result = s.trim().equals("Y");
            }
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, result);
        return result;
    }

    /**
     * Method that returns true if all characters in a string represent digits.
     *
     * @param s
     * @return
     */
    public static boolean isNumeric(final String s) {
        final String methodName = "isNumeric";
        myLogger.entering(MY_CLASS_NAME, methodName, s);
        // Null is not numeric, but an empty string passes because the loop never runs.
        // Character.isDigit also accepts non-ASCII Unicode digits.
        if (null == s) {
            myLogger.exiting(MY_CLASS_NAME, methodName, false);
            return false;
        }
        final int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                myLogger.exiting(MY_CLASS_NAME, methodName, false);
                return false;
            }
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, true);
        return true;
    }

    /**
     * Method that returns a null safe ssn for display/printing consumption.
     *
     * @param ssn
     * @return
     */
    public static String getBlockedSsn(final String ssn) {
        // Null or blank input is returned through isNull: null becomes "null", and a blank string
        // comes back unchanged and untrimmed. Otherwise the trimmed value is masked: lengths 1 to
        // 4 are fully starred, and longer values have their first five characters replaced, so
        // "123-45-6789" becomes "*****-6789" and a five-character value becomes "*****".
        myLogger.entering(MY_CLASS_NAME, "getBlockedSsn");
        String safeNumber = ssn;
        if (isNullOrEmpty(safeNumber)) {
            myLogger.exiting(MY_CLASS_NAME, "getBlockedSsn");
            return isNull(safeNumber);
        } else {
            safeNumber = safeNumber.trim();
            switch (safeNumber.length()) {
            case 1:
                myLogger.finer("Social security number length is 1.");
                safeNumber = "*";
                break;
            case 2:
                myLogger.finer("Social security number length is 2.");
                safeNumber = "**";
                break;
            case 3:
                myLogger.finer("Social security number length is 3.");
                safeNumber = "***";
                break;
            case 4:
                myLogger.finer("Social security number length is 4.");
                safeNumber = "****";
                break;
            default:
                myLogger.finer("Social security number length is " + safeNumber.length());
                // mask the first five characters
                safeNumber = "*****" + safeNumber.substring(5);
                break;
            }
            myLogger.exiting(MY_CLASS_NAME, "getBlockedSsn", safeNumber);
            return safeNumber;
        }
    }

    /**
     * Inserts ApplicationConstants.NEW_LINE after every 100 characters, but only when the input is
     * longer than 100. A 250-character string becomes 100 + newline + 100 + newline + 50. Null
     * returns the literal "NULL!".
     */
    public static String breakUpString(final String stringToBreakUp) {
        final String methodName = "breakUpString";
        myLogger.entering(MY_CLASS_NAME, methodName, stringToBreakUp);
        final int maxlen = 100;
        int count = 0;
        final StringBuffer sb = new StringBuffer();
        if (stringToBreakUp == null) {
            myLogger.exiting(MY_CLASS_NAME, methodName);
            return sb.append("NULL!").toString();
        }
        if (stringToBreakUp.length() > maxlen) {
            final char[] arrayOfCharacters = stringToBreakUp.toCharArray();
            for (final char a : arrayOfCharacters) {
                // The break is written just before the 101st character of each chunk, so a
                // 200-character input gets one separator and never a trailing one.
                if (count == maxlen) {
                    sb.append(ApplicationConstants.NEW_LINE);
                    count = 0;
                }
                sb.append(a);
                count++;
            }
        } else {
            sb.append(stringToBreakUp);
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, stringToBreakUp);
        return sb.toString();
    }

    /**
     * Compares the trimmed search string with each trimmed non-blank element and stops at the
     * first match, so "a " matches an element " a". A null or blank search string, or a null or
     * empty array, gives false.
     */
    public static boolean arrayContains(final String str, final String[] array) {
        boolean result = false;
        if (!isNullOrEmpty(str) && !isEmpty(array)) {
            final String test = str.trim();
            for (final String s : array) {
                if (!isNullOrEmpty(s)) {
                    result = test.equals(s.trim());
                    if (result) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces every non-overlapping occurrence from left to right, so replace("aaa", "aa", "b")
     * gives "ba". An empty replacement deletes the matches. A null or blank input or target, a
     * null replacement, or no match returns the input unchanged without an exiting record. Because
     * the blank test trims, a whitespace-only target such as " " is never replaced.
     */
    public static String replace(final String toLookIn, final String toLookFor, final String replacement) {
        final String methodName = "replace";
        myLogger.entering(MY_CLASS_NAME, methodName, new Object[] { String.valueOf(toLookIn), String.valueOf(toLookFor), String.valueOf(replacement) });
        if (isNullOrEmpty(toLookIn) || isNullOrEmpty(toLookFor) || replacement == null) {
            return toLookIn;
        }
        int max = -1;
        int start = 0;
        int end = toLookIn.indexOf(toLookFor, start);
        if (end == -1) {
            return toLookIn;
        }
        final int replLength = toLookFor.length();
        int increase = replacement.length() - replLength;
        increase = (increase < 0 ? 0 : increase);
        // Since max starts at -1, the multiplier is always 16. The buffer is presized for up to 16
        // growing replacements; the StringBuilder still expands beyond that if needed.
        increase *= (max < 0 ? 16 : (max > 64 ? 64 : max));
        final StringBuilder buf = new StringBuilder(toLookIn.length() + increase);
        while (end != -1) {
            buf.append(toLookIn.substring(start, end)).append(replacement);
            // Resuming after the end of the match is what keeps the matches from overlapping.
            start = end + replLength;
            // Starting from -1, the counter only becomes more negative, so this break never
            // triggers and all occurrences are replaced.
            --max;
            if (max == 0) {
                break;
            }
            end = toLookIn.indexOf(toLookFor, start);
        }
        // Appends whatever follows the last match, or the whole remaining text.
        buf.append(toLookIn.substring(start));
        myLogger.exiting(MY_CLASS_NAME, methodName, String.valueOf(buf.toString()));
        return buf.toString();
    }

    /**
     * Returns the text before the last occurrence of separator, so ("a.b.c", ".") gives "a.b".
     * When the input or separator is null or blank, or the separator is absent, the input is
     * returned unchanged.
     */
    public static String substringBeforeLast(final String input, final String separator) {
        final String methodName = "substringBeforeLast";
        myLogger.entering(MY_CLASS_NAME, methodName, new Object[] { String.valueOf(input), String.valueOf(separator) });

        if (isNullOrEmpty(input) || isNullOrEmpty(separator)) {
            return input;
        }
        String output = null;
        final int pos = input.lastIndexOf(separator);
        if (pos == -1) {
            return input;
        }
        output = input.substring(0, pos);
        myLogger.exiting(MY_CLASS_NAME, methodName, String.valueOf(output));
        return output;
    }

    /**
     * Returns the text after the last occurrence of separator, so ("a.b.c", ".") gives "c". A null
     * or blank input is returned as is. A blank separator, a missing one, or one that ends the
     * input gives "".
     */
    public static String substringAfterLast(final String input, final String separator) {
        if (isNullOrEmpty(input)) {
            return input;
        }
        if (isNullOrEmpty(separator)) {
            return "";
        }
        final int pos = input.lastIndexOf(separator);
        if (pos == -1 || pos == input.length() - separator.length()) {
            return "";
        }
        return input.substring(pos + separator.length());
    }

    /**
     * Uses the first occurrence of open and the first close found after it, so ("x[a]b[c]", "[",
     * "]") gives "a". Returns null if any argument is null or if either marker is missing.
     */
    public static String substringBetween(final String input, final String open, final String close) {
        if (input == null || open == null || close == null) {
            return null;
        }
        final int start = input.indexOf(open);
        if (start != -1) {
            // The search starts after open, so open and close may be the same text, as in ("'q'",
            // "'", "'") giving "q".
            final int end = input.indexOf(close, start + open.length());
            if (end != -1) {
                return input.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * Method accepts a List of file name Strings and formats them.
     *
     * @param fileNamesToFormat
     * @return
     */
    public static List<String> formatFileNames(final List<String> fileNamesToFormat) {
        // Builds a new list in the same order, passing each element through ensureFileFormat. A
        // null list throws when size() is called, and null or blank elements are passed through
        // unchanged by replace.
        final String methodName = "formatFileNames";
        String path = null;
        myLogger.entering(MY_CLASS_NAME, methodName, String.valueOf(fileNamesToFormat));
        final List<String> formattedNames = new ArrayList<String>();
        for (int i = 0, length = fileNamesToFormat.size(); i < length; i++) {
            path = ensureFileFormat(fileNamesToFormat.get(i));
            formattedNames.add(path);
        }
        myLogger.exiting(MY_CLASS_NAME, methodName, String.valueOf(formattedNames));
        return formattedNames;
    }

    /**
     * Method makes sure that all file paths use the standard forward slash.
     *
     * @param nameToFormat
     * @return String
     */
    public static String ensureFileFormat(String nameToFormat) {
        final String methodName = "formatFileName";
        myLogger.entering(MY_CLASS_NAME, methodName, String.valueOf(nameToFormat));
        nameToFormat = ApplicationUtil.replace(nameToFormat, "\\", "/");
        myLogger.exiting(MY_CLASS_NAME, methodName, String.valueOf(nameToFormat));
        return nameToFormat;
    }

}
