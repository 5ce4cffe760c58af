/*
 * Indents XML text with a JAXP Transformer, puts the caller head before it, and logs it to logcat
 * line by line at debug level, skipping lines that TagState rejects. On null input only the head
 * and the null-object message are logged. TagState is set for the tag while the lines print and
 * cleared afterwards.
 */
package com.lanvinix.wallet.logger.printer;

import android.util.Log;

import com.lanvinix.wallet.log.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Prints xml data.
 */
public class XmlPrinter {
    /**
     * It is used for xml pretty print
     *
     * @param tag tag
     * @param xml xml string
     * @param headString head string
     */
    public static void printXml(String tag, String xml, String headString) {
        if (xml != null) {
            xml = XmlPrinter.formatXml(xml);
            xml = headString + "\n" + xml;
        } else {
            xml = headString + Logger.NULL_OBJECT_MESSAGE;
        }

        TagState.set(tag, true);
        // The split uses the system line separator, which is \n on Android, so the head joined
        // above becomes its own line.
        String[] lines = xml.split(Logger.LINE_SEPARATOR);
        for (String line : lines) {
            if (!TagState.isIgnored(line)) {
                Log.d(tag, "" + line);
            }
        }
        TagState.set(tag, false);
    }

    /**
     * It is used for xml pretty print
     *
     * @param xml xml string
     */
    public static String formatXml(String xml) {
        try {
            StreamSource xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // INDENT yes turns on line breaks; this Apache-namespaced property sets each level to
            // 2 spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Adds a line break after the first >, which separates the XML declaration or first
            // tag from the rest.
            xml = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            // On any parse or transform failure the input string is returned unchanged.
            e.printStackTrace();
        }
        return xml;
    }
}
