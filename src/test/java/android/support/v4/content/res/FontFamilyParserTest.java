/*
 * Runs FontResourcesParserCompat.parse on XML resources under Robolectric and checks both result
 * kinds: a provider request with decoded certificates, and a list of inline font entries with
 * their defaults and overrides. A root that parse does not accept must end in
 * XmlPullParserException.
 */
package android.support.v4.content.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v4.provider.FontRequest;

import com.tyjoy.xj.tygame.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;


@RunWith(RobolectricTestRunner.class)
public class FontFamilyParserTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void providerFamilyGivesRequestWithCertificates() throws Exception {
        // The cast only succeeds if font_provider sets authority, package and query, because
        // readFamily takes the provider branch only when all three are present.
        FontResourcesParserCompat.ProviderResourceEntry family =
                (FontResourcesParserCompat.ProviderResourceEntry) FontResourcesParserCompat.parse(res.getXml(R.xml.font_provider), res);
        FontRequest request = family.getRequest();
        assertEquals("com.example.fonts", request.getProviderAuthority());
        assertEquals("com.example.fonts.provider", request.getProviderPackage());
        assertEquals("name=Test", request.getQuery());
        // The default timeout in readFamily is 500, so 2000 must come from the resource; strategy
        // 1 equals the default and would pass either way.
        assertEquals(1, family.getFetchStrategy());
        assertEquals(2000, family.getTimeout());

        List<List<byte[]>> certs = request.getCertificates();
        // One set means the certificates attribute points at a plain string array rather than at
        // an array of references, and each string is Base64-decoded into one byte array.
        assertEquals(1, certs.size());
        assertArrayEquals(new byte[] {1, 2, 3}, certs.get(0).get(0));
        assertArrayEquals(new byte[] {4, 5, 6}, certs.get(0).get(1));
        // A string array is itself one certificate set.
        assertEquals(2, FontResourcesParserCompat.readCerts(res, R.array.font_cert_set).get(0).size());
    }

    @Test
    public void fontFilesFamilyListsEachFont() throws Exception {
        FontResourcesParserCompat.FontFileResourceEntry[] fonts = ((FontResourcesParserCompat.FontFamilyFilesResourceEntry)
                FontResourcesParserCompat.parse(res.getXml(R.xml.font_files), res)).getEntries();
        assertEquals(2, fonts.length);

        // Weight 400 and upright match what readFont yields when a font sets no weight or style
        // attribute.
        assertEquals(R.font.regular, fonts[0].getResourceId());
        assertTrue(fonts[0].getFileName().endsWith("regular.ttf"));
        assertEquals(400, fonts[0].getWeight());
        assertFalse(fonts[0].isItalic());

        assertEquals(R.font.italic, fonts[1].getResourceId());
        assertEquals(700, fonts[1].getWeight());
        assertTrue(fonts[1].isItalic());
        // readFont takes ttcIndex and variation settings from the android-namespace attribute when
        // set, else from the app-namespace one.
        assertEquals(1, fonts[1].getTtcIndex());
        assertEquals("'wdth' 150", fonts[1].getVariationSettings());
    }

    @Test
    public void otherRootIsRefused() {
        // Either a root other than font-family, caught by parser.require, or a document with no
        // start tag makes parse throw this exception.
        assertThrows(XmlPullParserException.class, () -> FontResourcesParserCompat.parse(res.getXml(R.xml.not_font_family), res));
    }
}
