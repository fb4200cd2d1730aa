package android.support.v4.content.e;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import support.library.compat.Styleable;
import support.library.core.provider.FontRequest;

/**
 * Parses a font-family XML resource into either a provider request (d_2) or a list of inline font
 * files (b_2).
 */
public class c_2 {

    public interface a_2 {
    }

    /**
     * Skips events until the first START_TAG (2). Reaching END_DOCUMENT (1) first means there is
     * no root element, and this throws.
     */
    public static a_2 a(XmlPullParser parser, Resources res) throws IOException, XmlPullParserException {
        int type;
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type == 2) {
            return c(parser, res);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static a_2 c(XmlPullParser parser, Resources res) throws IOException, XmlPullParserException {
        // Throws unless the parser sits on a font-family start tag, so only that root is accepted.
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return d(parser, res);
        }
        f(parser);
        return null;
    }

    /**
     * Provider mode needs all three of authority, package and query. If any is missing, the
     * element is read as a list of font children instead.
     */
    private static a_2 d(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), Styleable.FontFamily);
        String authority = array.getString(Styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(Styleable.FontFamily_fontProviderPackage);
        String query = array.getString(Styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(Styleable.FontFamily_fontProviderCerts, 0);
        // When the attribute is absent, fetch strategy defaults to 1 and the timeout to 500 ms.
        int strategy = array.getInteger(Styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(Styleable.FontFamily_fontProviderFetchTimeout, 500);
        // Attributes are read and the array recycled before the parser moves past this tag.
        array.recycle();
        if (authority != null && providerPackage != null && query != null) {
            // Child elements are ignored in provider mode. The loop ends on this element's END_TAG
            // (3).
            while (parser.next() != 3) {
                f(parser);
            }
            List<List<byte[]>> certs = b(resources, certsId);
            return new d_2(new FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs);
        }
        ArrayList<c_3> files = new ArrayList<>();
        while (parser.next() != 3) {
            // Only start tags are examined; text and other events between children are passed
            // over.
            if (parser.getEventType() == 2) {
                String tag = parser.getName();
                if (tag.equals("font")) {
                    files.add(e(parser, resources));
                } else {
                    f(parser);
                }
            }
        }
        // A family with no font children yields null rather than an empty family.
        if (files.isEmpty()) {
            return null;
        }
        return new b_2((c_3[]) files.toArray(new c_3[files.size()]));
    }

    private static c_3 e(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int weightAttr;
        int weightAttr2;
        boolean isItalicDefined;
        // For each attribute, the android-namespaced value wins when present; otherwise the
        // app-namespace one is used.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), Styleable.FontFamilyFont);
        int weightX = Styleable.FontFamilyFont_android_fontWeight;
        if (array.hasValue(weightX)) {
            weightAttr2 = Styleable.FontFamilyFont_android_fontWeight;
        } else {
            weightAttr2 = Styleable.FontFamilyFont_fontWeight;
        }
        // Weight defaults to 400 when neither attribute is set.
        int weight2 = array.getInt(weightAttr2, 400);
        int weightX2 = Styleable.FontFamilyFont_android_fontStyle;
        if (array.hasValue(weightX2)) {
            weightAttr = Styleable.FontFamilyFont_android_fontStyle;
        } else {
            weightAttr = Styleable.FontFamilyFont_fontStyle;
        }
        // Style value 1 means italic. Anything else, including the default 0, is upright.
        if (1 == array.getInt(weightAttr, 0)) {
            isItalicDefined = true;
        } else {
            isItalicDefined = false;
        }
        int weightX3 = Styleable.FontFamilyFont_android_ttcIndex;
        int ttcIndexAttr = array.hasValue(weightX3) ? Styleable.FontFamilyFont_android_ttcIndex : Styleable.FontFamilyFont_ttcIndex;
        int weightX4 = Styleable.FontFamilyFont_android_fontVariationSettings;
        String variationSettings = array.getString(array.hasValue(weightX4) ? Styleable.FontFamilyFont_android_fontVariationSettings : Styleable.FontFamilyFont_fontVariationSettings);
        int ttcIndex = array.getInt(ttcIndexAttr, 0);
        int weightX5 = Styleable.FontFamilyFont_android_font;
        int resourceId = Styleable.FontFamilyFont_font;
        int resourceId2 = array.hasValue(weightX5) ? weightX5 : resourceId;
        // This is 0 when the font attribute is not a resource reference.
        int resourceId3 = array.getResourceId(resourceId2, 0);
        String filename = array.getString(resourceId2);
        array.recycle();
        // Consumes any children up to this font element's END_TAG, so the caller resumes at the
        // next sibling.
        while (parser.next() != 3) {
            f(parser);
        }
        return new c_3(filename, weight2, isItalicDefined, variationSettings, ttcIndex, resourceId3);
    }

    /**
     * Skips the rest of the current element and must be called with the parser on a START_TAG.
     * Depth counts open tags: for a, then b, then closing b and a, it goes 1, 2, 1, 0 and stops on
     * the closing a.
     */
    private static void f(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case 2:
                    depth++;
                    break;
                case 3:
                    depth--;
                    break;
            }
        }
    }

    /**
     * certificates is an array resource id. An id of 0 gives an empty list, as does an empty
     * array.
     */
    public static List<List<byte[]>> b(Resources res, int certificates) {
        if (certificates == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = res.obtainTypedArray(certificates);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList<List<byte[]>> result = new ArrayList<>();
            // type 1: the entries are references to further string arrays
            if (getType(typedArray, 0) == 1) {
                // Entries that resolve to id 0 are dropped, so the result can be shorter than the
                // array.
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    if (certId != 0) {
                        result.add(g(res.getStringArray(certId)));
                    }
                }
            } else {
                // Otherwise the array itself is one certificate set, giving a single-element list.
                result.add(g(res.getStringArray(certificates)));
            }
            return result;
        } finally {
            // Recycled on every path, including when a lookup or decode throws.
            typedArray.recycle();
        }
    }

    /**
     * Each string is decoded as standard Base64 (flags 0). A malformed entry throws
     * IllegalArgumentException out of b.
     */
    private static List<byte[]> g(String[] certificates) {
        List<byte[]> result = new ArrayList<>();
        for (String cert : certificates) {
            result.add(Base64.decode(cert, 0));
        }
        return result;
    }

    private static int getType(TypedArray array, int index) {
        // TypedArray.getType exists only from API 21; older releases read the type through a
        // TypedValue.
        if (Build.VERSION.SDK_INT >= 21) {
            return array.getType(index);
        }
        TypedValue tv = new TypedValue();
        array.getValue(index, tv);
        return tv.type;
    }

    /**
     * Getter letters do not match field letters: b() is the request, a() the fetch strategy, c()
     * the timeout.
     */
    public static final class d_2 implements a_2 {
        private final int c;
        private final FontRequest a;
        private final int b;

        public d_2(FontRequest request, int fetchStrategy, int timeoutMs) {
            this.a = request;
            this.c = fetchStrategy;
            this.b = timeoutMs;
        }

        public FontRequest b() {
            return this.a;
        }

        public int a() {
            return this.c;
        }

        public int c() {
            return this.b;
        }
    }

    public static final class b_2 implements a_2 {
        private final c_3[] a;

        /**
         * The array is stored and returned as is, so a caller's changes show through a().
         */
        public b_2(c_3[] fonts) {
            this.a = fonts;
        }

        public c_3[] a() {
            return this.a;
        }
    }

    /**
     * Getters: a() file name, e() weight, f() italic, d() variation settings, c() TTC index, b()
     * resource id (0 if none).
     */
    public static final class c_3 {
        private final String a;
        private boolean c;
        private int f;
        private int e;
        private String d;
        private int b;

        public c_3(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.a = fileName;
            this.b = weight;
            this.c = italic;
            this.d = variationSettings;
            this.e = ttcIndex;
            this.f = resourceId;
        }

        public String a() {
            return this.a;
        }

        public int e() {
            return this.b;
        }

        public boolean f() {
            return this.c;
        }

        public String d() {
            return this.d;
        }

        public int c() {
            return this.e;
        }

        public int b() {
            return this.f;
        }
    }
}
