/*
 * A SAX handler that builds one Contact per Number element of the number check answer.
 * startElement opens a Contact at each Number and clears the text buffer, characters accumulates
 * text, and endElement copies the trimmed text into the field named by the closing tag, then
 * appends the Contact when Number closes. Results accumulate in contacts for the handler's
 * lifetime, so each parse needs a new instance.
 */
package com.telleza.aecphonebook.helper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for the number check service's answer: one Number element per requested number,
 * holding FullNumber, AssignedTo, TransferredTo, TransferDate and StatusCode. An empty or missing
 * element stays null; StatusCode 0 means the service could not place the number.
 */
public class NumberCheckParser extends DefaultHandler {

    public static class Contact {
        public String fullNumber;
        public String assignedTo;
        public String transferredTo;
        public String prefrlenDatum;
        /**
         * Kept private behind a getter; it stays 0 when StatusCode is missing or empty.
         */
        private int statusCode;

        public int getStatusCode() {
            return statusCode;
        }
    }

    private final ArrayList<Contact> contacts = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private Contact current;

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("Number".equals(qName))
            current = new Contact();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Elements outside a Number, such as the SOAP envelope, are ignored.
        if (current == null)
            return;
        String value = text.toString().trim();
        if (value.isEmpty())
            value = null;
        switch (qName) {
            case "FullNumber":
                current.fullNumber = value;
                break;
            case "AssignedTo":
                current.assignedTo = value;
                break;
            case "TransferredTo":
                current.transferredTo = value;
                break;
            case "TransferDate":
                current.prefrlenDatum = value;
                break;
            case "StatusCode":
                // A non-numeric StatusCode makes parseInt throw NumberFormatException, which ends
                // the parse.
                current.statusCode = value == null ? 0 : Integer.parseInt(value);
                break;
            case "Number":
                contacts.add(current);
                current = null;
                break;
            default:
                break;
        }
    }
}
