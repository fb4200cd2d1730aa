/*
 * Turns a font-family XML resource into one of two results: a font-provider request, or an array
 * of font files declared inline. parse moves the pull parser to the first start tag and passes it
 * to readFamilies, which requires a font-family element. readFamily then reads the family's
 * attributes. If authority, package and query are all present, it discards the children and builds
 * a ProviderResourceEntry, with certificate bytes from readCerts; otherwise it collects each font
 * child through readFont. skip consumes a whole subtree by counting nesting depth, and the three
 * nested entry classes only hold the parsed values.
 */
package android.support.v4.content.res;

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

import android.support.compat.R;
import android.support.v4.provider.FontRequest;

/**
 * Parses a font-family XML resource into either a provider request (ProviderResourceEntry) or a list
 * of inline font files (FontFamilyFilesResourceEntry).
 */
public class FontResourcesParserCompat {

    /**
     * Common return type of parse; ProviderResourceEntry and FontFamilyFilesResourceEntry are its
     * two implementations here.
     */
    public interface FamilyResourceEntry {
    }

    /**
     * Text and other non-tag events before the root are passed over; a document that ends without
     * any start tag throws instead of returning null.
     */
    public static FamilyResourceEntry parse(XmlPullParser parser, Resources res) throws IOException, XmlPullParserException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return readFamilies(parser, res);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static FamilyResourceEntry readFamilies(XmlPullParser parser, Resources res) throws IOException, XmlPullParserException {
        // require throws XmlPullParserException when the current event is not a font-family start
        // tag, so parsing stops here for any other root element.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamily(parser, res);
        }
        skip(parser);
        return null;
    }

    private static FamilyResourceEntry readFamily(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Attributes are taken from the parser's current tag, so they must be read before the
        // parser advances to the children below.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        // 0 means no certificate resource, for which readCerts returns an empty list.
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults when the attributes are absent: fetch strategy 1 and a timeout of 500 ms.
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        array.recycle();
        // All three strings are needed for a provider family; if any one is missing, the element
        // is read as a list of font files even when the other provider attributes are set.
        if (authority != null && providerPackage != null && query != null) {
            // A provider family's child elements are discarded; only its attributes are used.
            while (parser.next() != XmlPullParser.END_TAG) {
                skip(parser);
            }
            List<List<byte[]>> certs = readCerts(resources, certsId);
            return new ProviderResourceEntry(new FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs);
        }
        ArrayList<FontFileResourceEntry> files = new ArrayList<>();
        // Only start tags are examined, so text between children is ignored; readFont and skip
        // each consume their element's end tag, so this loop stops on the family's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("font")) {
                    files.add(readFont(parser, resources));
                } else {
                    skip(parser);
                }
            }
        }
        // A family with no font children yields null rather than an entry with an empty array.
        if (files.isEmpty()) {
            return null;
        }
        return new FontFamilyFilesResourceEntry(files.toArray(new FontFileResourceEntry[files.size()]));
    }

    /**
     * Each attribute exists in an android: and an app-namespace form, and the android: form wins
     * when present. Weight defaults to 400; a style value of 1 means italic and anything else,
     * including an absent style, gives false.
     */
    private static FontFileResourceEntry readFont(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int styleAttr;
        int weightAttr;
        boolean italic;
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);
        if (array.hasValue(R.styleable.FontFamilyFont_android_fontWeight)) {
            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
        } else {
            weightAttr = R.styleable.FontFamilyFont_fontWeight;
        }
        int weight = array.getInt(weightAttr, 400);
        if (array.hasValue(R.styleable.FontFamilyFont_android_fontStyle)) {
            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
        } else {
            styleAttr = R.styleable.FontFamilyFont_fontStyle;
        }
        if (1 == array.getInt(styleAttr, 0)) {
            italic = true;
        } else {
            italic = false;
        }
        // ttcIndex defaults to 0, and variationSettings is null when neither form of the attribute
        // is set.
        int ttcIndexAttr = array.hasValue(R.styleable.FontFamilyFont_android_ttcIndex) ? R.styleable.FontFamilyFont_android_ttcIndex : R.styleable.FontFamilyFont_ttcIndex;
        String variationSettings = array.getString(array.hasValue(R.styleable.FontFamilyFont_android_fontVariationSettings) ? R.styleable.FontFamilyFont_android_fontVariationSettings : R.styleable.FontFamilyFont_fontVariationSettings);
        int ttcIndex = array.getInt(ttcIndexAttr, 0);
        int fontAttr = array.hasValue(R.styleable.FontFamilyFont_android_font) ? R.styleable.FontFamilyFont_android_font : R.styleable.FontFamilyFont_font;
        // resourceId is 0 when the font attribute is not a resource reference; fileName reads the
        // same attribute as a string.
        int resourceId = array.getResourceId(fontAttr, 0);
        String fileName = array.getString(fontAttr);
        array.recycle();
        // For an empty font element the first next() already returns its end tag, so nothing is
        // skipped and the caller resumes after this element.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFileResourceEntry(fileName, weight, italic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * Must be called with the parser on a start tag; depth counts open elements and the method
     * returns just after the matching end tag. For example, <a><b/></a> read from a: b start gives
     * 2, b end gives 1, a end gives 0.
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * certificates is an array resource id. If the first item is a reference, each nonzero
     * reference names a string array that becomes one inner list; otherwise the whole array is
     * read as one string array, giving a single inner list. So an array of two references yields
     * two inner lists.
     */
    public static List<List<byte[]>> readCerts(Resources res, int certificates) {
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
            if (getType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    if (certId != 0) {
                        result.add(toByteArrayList(res.getStringArray(certId)));
                    }
                }
            } else {
                result.add(toByteArrayList(res.getStringArray(certificates)));
            }
            return result;
        } finally {
            // Recycled on every path, including the early empty return and a Base64 decoding
            // exception.
            typedArray.recycle();
        }
    }

    /**
     * Each string is decoded as standard Base64 (flags 0). A malformed entry throws
     * IllegalArgumentException out of readCerts.
     */
    private static List<byte[]> toByteArrayList(String[] certificates) {
        List<byte[]> result = new ArrayList<>();
        for (String cert : certificates) {
            result.add(Base64.decode(cert, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * TypedArray.getType exists only from API 21; older versions load the item into a TypedValue
     * to get the same type code.
     */
    private static int getType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return array.getType(index);
        }
        TypedValue tv = new TypedValue();
        array.getValue(index, tv);
        return tv.type;
    }

    /**
     * Holds a provider family: a is the FontRequest, c the fetch strategy and b the timeout in
     * milliseconds, as the constructor assigns them.
     */
    public static final class ProviderResourceEntry implements FamilyResourceEntry {
        private final int c;
        private final FontRequest a;
        private final int b;

        public ProviderResourceEntry(FontRequest request, int fetchStrategy, int timeoutMs) {
            this.a = request;
            this.c = fetchStrategy;
            this.b = timeoutMs;
        }

        public FontRequest getRequest() {
            return this.a;
        }

        public int getFetchStrategy() {
            return this.c;
        }

        public int getTimeout() {
            return this.b;
        }
    }

    /**
     * Holds the parsed font children in document order.
     */
    public static final class FontFamilyFilesResourceEntry implements FamilyResourceEntry {
        private final FontFileResourceEntry[] a;

        /**
         * The array is stored and returned as is, so a caller's changes show through getEntries().
         */
        public FontFamilyFilesResourceEntry(FontFileResourceEntry[] fonts) {
            this.a = fonts;
        }

        public FontFileResourceEntry[] getEntries() {
            return this.a;
        }
    }

    /**
     * The resource id is 0 if the font is not a resource.
     */
    public static final class FontFileResourceEntry {
        private final String a;
        private boolean c;
        private int f;
        private int e;
        private String d;
        private int b;

        /**
         * Values are kept as parsed: weight defaults to 400, italic comes from a style value of 1,
         * ttcIndex defaults to 0, and variationSettings may be null.
         */
        public FontFileResourceEntry(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.a = fileName;
            this.b = weight;
            this.c = italic;
            this.d = variationSettings;
            this.e = ttcIndex;
            this.f = resourceId;
        }

        public String getFileName() {
            return this.a;
        }

        public int getWeight() {
            return this.b;
        }

        public boolean isItalic() {
            return this.c;
        }

        public String getVariationSettings() {
            return this.d;
        }

        public int getTtcIndex() {
            return this.e;
        }

        public int getResourceId() {
            return this.f;
        }
    }
}
