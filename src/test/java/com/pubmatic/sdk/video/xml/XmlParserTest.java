/*
 * Checks XmlParser.parse, which maps an XML string onto XmlParsable classes. Vast reads its
 * attribute and hands each Ad child to Ad.parseXml, which reads path-selected text and repeated
 * elements. Malformed input yields null and a log entry under the parser's tag instead of an
 * exception.
 */
package com.pubmatic.sdk.video.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    public static class Vast implements XmlParsable {
        String version;
        List<Ad> ads;

        @Override
        public void parseXml(XmlNodeReader r) {
            version = r.getAttribute("version");
            // parseChildren builds one Ad per matching child element, in document order, and calls
            // its parseXml.
            ads = r.parseChildren("Ad", Ad.class);
        }
    }

    public static class Ad implements XmlParsable {
        String name, id, title, text;
        List<String> impressions;

        @Override
        public void parseXml(XmlNodeReader r) {
            name = r.getNodeName();
            id = r.getAttribute("id");
            // Paths are relative to the current node; the text comes back trimmed, and null when
            // the path is missing, as the second Ad shows.
            title = r.selectText("InLine/AdTitle");
            impressions = r.getTexts("InLine/Impression");
            // For the empty second Ad no node is found, and reading text from this reader still
            // does not fail the parse.
            XmlNodeReader skip = new XmlNodeReader(r.selectNode("InLine/SkipOffset"));
            text = skip.getText();
        }
    }

    @Test
    public void parsesNestedNodesAttributesAndTextAndGivesNullForMalformedXml() {
        Vast vast = XmlParser.parse("<VAST version=\"4.0\"><Ad id=\"7\"><InLine><AdTitle> Sample </AdTitle>"
                + "<Impression>http://a</Impression><Impression> http://b </Impression>"
                + "<SkipOffset>50%</SkipOffset></InLine></Ad><Ad id=\"8\"/></VAST>", Vast.class);
        assertEquals("4.0", vast.version);
        assertEquals(2, vast.ads.size());
        Ad ad = vast.ads.get(0);
        assertEquals("Ad", ad.name);
        assertEquals("7", ad.id);
        assertEquals("Sample", ad.title);
        // Each repeated Impression becomes one trimmed list entry.
        assertEquals(Arrays.asList("http://a", "http://b"), ad.impressions);
        assertEquals("50%", ad.text);
        assertEquals("8", vast.ads.get(1).id);
        assertNull(vast.ads.get(1).title);

        // An unclosed Ad element makes the whole parse return null.
        assertNull(XmlParser.parse("<VAST><Ad></VAST>", Vast.class));
        assertFalse(ShadowLog.getLogsForTag("POBXMLParser").isEmpty());
    }
}
