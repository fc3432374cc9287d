/*
 * A SAX handler that turns an RSS document into Announcement objects. parseXML resets the result
 * list and runs the parser with this object as handler. startElement clears the text buffer and
 * opens an item, characters collects text, and endElement stores the trimmed text in the field
 * matching the closing tag, adding an Announcement when the item closes. An instance keeps its
 * state between callbacks, so it handles one parse at a time.
 */
package com.telleza.aecphonebook.helper;

import com.telleza.aecphonebook.model.Announcement;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the items of an RSS 2.0 feed: title becomes the header, description the body and pubDate
 * the date, as the feed gives it.
 */
public class FeedParser extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();
    private ArrayList<Announcement> announcements;
    private String title;
    private String description;
    private String pubDate;
    private boolean inItem;

    public ArrayList<Announcement> parseXML(String xml) throws SAXException, IOException, ParserConfigurationException {
        announcements = new ArrayList<>();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), this);
        return announcements;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared on every opening tag, so at a closing tag the buffer holds only the text since
        // the last child element opened.
        text.setLength(0);
        if ("item".equals(qName)) {
            inItem = true;
            // Reset per item so a missing element leaves null rather than the previous item's
            // value.
            title = description = pubDate = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Skips the channel's own title and description, which sit outside any item.
        if (!inItem)
            return;
        switch (qName) {
            case "title":
                title = text.toString().trim();
                break;
            case "description":
                description = text.toString().trim();
                break;
            case "pubDate":
                pubDate = text.toString().trim();
                break;
            case "item":
                announcements.add(new Announcement(title, description, pubDate));
                inItem = false;
                break;
            default:
                break;
        }
    }
}
