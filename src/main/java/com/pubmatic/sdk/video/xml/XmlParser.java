package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A utitlity which can be used to parse any xml.
 */
public class XmlParser {

    /**
     * Method to parse xml in SDK defined nodes.
     * <p>@{@link XmlParsable}</p>
     *
     * @param xmlString xml String needs to be parsed.
     * @param type      type of expected node that conforms to {@link XmlParsable}
     * @param <T>       generic type which extends {@link XmlParsable}.
     * @return Object object of type {@link T}.
     */
    public @Nullable
    static <T extends XmlParsable> T parse(@NonNull String xmlString, @NonNull Class<T> type) {
        // Any failure returns null instead of throwing, so callers only check for null.
        T object = null;

        try {
            // parse the xml
            Node rootNode = parseDocument(xmlString);
            // type needs a public no-argument constructor; otherwise newInstance throws and null
            // is returned.
            object = type.newInstance();
            object.parseXml(new XmlNodeReader(rootNode));
        } catch (Exception e) {
            // Only the message is logged, so the stack trace of a parse failure is not kept.
            POBLog.error("POBXMLParser", e.getMessage());
            object = null;
        }

        return object;
    }

    /**
     * Method to parse xml string and obtain Node.
     *
     * @param xmlString xml string needs to be parsed.
     * @return Node root node.
     * @throws IOException if reading the xml string fails.
     * @throws ParserConfigurationException when parser with desired configuration cannot be created.
     * @throws SAXException if any parse errors occur.
     */
    protected static @NonNull
    Node parseDocument(@NonNull String xmlString) throws IOException,
            ParserConfigurationException, SAXException {
        // The string is read in memory, so no network or file access is needed for the main
        // document.
        InputSource inputSource = new InputSource(new StringReader(xmlString));
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities of the untrusted xml
        try {
            // A parser that rejects these feature names still parses, with its own default entity
            // handling.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        // Entity references are left as nodes rather than replaced with their text.
        documentBuilderFactory.setExpandEntityReferences(false);

        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        // parsing start from here.
        Document document = documentBuilder.parse(inputSource);
        Element element = document.getDocumentElement();
        // Merges adjacent text nodes, so a value split across several text nodes is read as one.
        element.normalize();

        // The root element is returned, not the Document, so XPath expressions in XmlNodeReader
        // are relative to it.
        return element;
    }

}
