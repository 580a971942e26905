package com.telnotia.legal_swip.HelperClasses;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the legal-resources reply, an XML document whose root element holds a JSON array as text.
 */
public class LegalResourcesXmlParser
{
    /**
     * Returns the root element's text, entities decoded.
     */
    public String parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        return parser.nextText();
    }
}
