package com.telleza.aecphonebook.helper;

import android.util.Log;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the number check service which operator each number belongs to, with a SOAP 1.2 request
 * listing the numbers. The service's address is the regulator's unless the system property
 * "aecphonebook.server" names another server.
 */
public class NumberCheckCommunication {
    public static final MediaType SOAP_MEDIA_TYPE = MediaType.parse("application/soap+xml; charset=utf-8");

    final OkHttpClient client = new OkHttpClient();
    private String body;

    public NumberCheckCommunication(ArrayList<Integer> numbers) {
        StringBuilder list = new StringBuilder();
        for (Integer number : numbers) {
            if (list.length() > 0)
                list.append(",");
            list.append(number);
        }
        body = createBody(list.toString());
    }

    /**
     * The SOAP 1.2 envelope of a check of the given comma-separated numbers.
     */
    static String createBody(String numbers) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n" +
                "  <soap12:Body>\n" +
                "    <checknumbersstring xmlns=\"http://www.regulator.example/\">\n" +
                "      <numbers>" + numbers + "</numbers>\n" +
                "      <auth>YOUR_AUTH_TOKEN</auth>\n" +
                "    </checknumbersstring>\n" +
                "  </soap12:Body>\n" +
                "</soap12:Envelope>";
    }

    public Call call() {
        Request request = new Request.Builder()
                .url(System.getProperty("aecphonebook.server", "https://www.regulator.example")
                        + "/ServiceNP1/checkNumbersOperator_WS.asmx")
                .post(RequestBody.create(SOAP_MEDIA_TYPE, body))
                .build();
        return client.newCall(request);
    }

    /**
     * Parses the service's answer, one Contact per number in the order given.
     */
    public static ArrayList<NumberCheckParser.Contact> getResponse(String body, Response response)
            throws SAXException, IOException, ParserConfigurationException {
        Log.w("NUMBER CHECK", "response " + response.code());
        NumberCheckParser parser = new NumberCheckParser();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(body)), parser);
        return parser.getContacts();
    }
}
