/*
 * Static helpers that join strings, ints and objects, either with the + operator or with a
 * StringBuilder presized to a given capacity.
 */
package app.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class ConcatUtils {

    public static int lengthPlus(String str, int a) {
        // String.valueOf turns null into the text null, so lengthPlus(null, 2) returns 6 rather
        // than throwing.
        return String.valueOf(str).length() + a;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder, so the added text stays in it after the call; the parser's
     * position text comes before str.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String str) {
        builder.append(parser.getPositionDescription());
        builder.append(str);
        return builder.toString();
    }

    public static StringBuilder buildString4(int length, String a, String b, String c, String d) {
        // length is only an initial capacity: the builder grows past it, but a negative value
        // throws NegativeArraySizeException.
        return new StringBuilder(length).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    public static String concatWithInt(int length, String str, int i) {
        return new StringBuilder(length).append(str).append(i).toString();
    }

    public static String concatWithTwoInts(int length, String str1, int i1, String str2, int i2) {
        return new StringBuilder(length).append(str1).append(i1).append(str2).append(i2).toString();
    }

    public static String concatWithStrings(int length, String a, String b, String c) {
        return new StringBuilder(length).append(a).append(b).append(c).toString();
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    /**
     * The fragment is joined through its toString, and any null argument becomes the text null.
     */
    public static String concatFragment(String a, Fragment b, String c) {
        return a + b + c;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
