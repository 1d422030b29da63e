package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;

/**
 * An interface which adds methods to parse nodes of a XML.
 */
public interface XmlParsable {

    /**
     * Method used to parse the nodes of xml.
     *
     * @param nodeReader XmlNodeReader.
     */
    void parseXml(@NonNull final XmlNodeReader nodeReader);

}
