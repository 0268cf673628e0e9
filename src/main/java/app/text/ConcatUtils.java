package app.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.b.b.j.j;
import d.c.b.b.e.a.a12;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static string-building helpers. The length arguments are only initial StringBuilder capacities
 * and never limit the result.
 */
public class ConcatUtils {

    public static int lengthPlus(String str, int a) {
        // String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6.
        return String.valueOf(str).length() + a;
    }

    public static RemoteException createRemoteException(String a, Throwable e) {
        // The exception is returned and not thrown, so the caller must throw it. It carries
        // neither the message nor e.
        j.K2(a, e);
        return new RemoteException();
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String str) {
        builder.append(parser.getPositionDescription());
        builder.append(str);
        return builder.toString();
    }

    public static StringBuilder buildString4(int length, String a, String b, String c, String d) {
        return new StringBuilder(length).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    /**
     * Only value2 is stored, under a2. a1, msg1, value1 and msg2 are passed on to j.d1 and not
     * kept.
     */
    public static void putBothSafely(String a1, String msg1, a12 value1, String msg2, LinkedHashMap map, String a2, a12 value2) {
        j.d1(a1, msg1);
        j.d1(value1, msg2);
        map.put(a2, value2);
    }

    public static d.c.b.b.c.a_2 readBinderInterface(Parcel parcel) {
        // The parcel is recycled after this single read, so callers must not touch it afterwards.
        d.c.b.b.c.a_2 result = d.c.b.b.c.a_2.a_3.J1(parcel.readStrongBinder());
        parcel.recycle();
        return result;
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

    public static String appendRecyclerState(RecyclerView recycler, StringBuilder builder) {
        builder.append(recycler.x());
        return builder.toString();
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatFragment(String a, Fragment b, String c) {
        return a + b + c;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
