/*
 * Stand-in for the regulator's number check SOAP 1.2 service and its RSS feed, which can't be
 * reached from here. It serves both on this machine, for runs and tests:
 *   POST /ServiceNP1/checkNumbersOperator_WS.asmx  answers each number of <numbers> (comma-separated)
 *        from the prefix table data/operators.tsv and the ported numbers of data/ported.tsv
 *        (new operator and date); a number it can't place gets StatusCode 0.
 *   GET  /rss  an RSS 2.0 feed of the items of data/announcements.tsv (pubDate, title, description).
 * Start from the project folder: java stubs/server/standin/RegulatorStandIn.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegulatorStandIn {

    private static final Pattern NUMBERS = Pattern.compile("<numbers>([^<]*)</numbers>");

    private final HttpServer server;
    private final Path data;

    public RegulatorStandIn(int port, Path data) throws IOException {
        this.data = data;
        // Listens on the loopback address only, so unlike the public service just this machine can
        // reach it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ServiceNP1/checkNumbersOperator_WS.asmx", this::checkNumbers);
        server.createContext("/rss", this::feed);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#"))
                rows.add(line.split("\t"));
        }
        return rows;
    }

    private void checkNumbers(HttpExchange exchange) throws IOException {
        // Takes the first <numbers> element found anywhere in the body by a regular expression;
        // the envelope, its namespace and the request headers are not checked, where a SOAP
        // service parses the envelope.
        Matcher matcher = NUMBERS.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(exchange.getRequestMethod()) || !matcher.find()) {
            send(exchange, 400, "text/plain", "expected a SOAP request with <numbers>");
            return;
        }
        List<String[]> operators = rows("operators.tsv");
        List<String[]> ported = rows("ported.tsv");
        StringBuilder answer = new StringBuilder();
        for (String number : matcher.group(1).split(",")) {
            number = number.trim();
            if (number.isEmpty())
                continue;
            String assignedTo = null;
            int prefixLength = 0;
            for (String[] operator : operators) {
                if (number.startsWith(operator[0]) && operator[0].length() > prefixLength) {
                    assignedTo = operator[1];
                    prefixLength = operator[0].length();
                }
            }
            String transferredTo = null;
            String date = null;
            for (String[] port : ported) {
                if (port[0].equals(number)) {
                    transferredTo = port[1];
                    date = port[2];
                }
            }
            answer.append("        <Number>\n")
                    .append("          <FullNumber>").append(escape(number)).append("</FullNumber>\n")
                    .append("          <AssignedTo>").append(escape(assignedTo)).append("</AssignedTo>\n")
                    .append("          <TransferredTo>").append(escape(transferredTo)).append("</TransferredTo>\n")
                    .append("          <TransferDate>").append(escape(date)).append("</TransferDate>\n")
                    .append("          <StatusCode>").append(assignedTo == null ? 0 : 1).append("</StatusCode>\n")
                    .append("        </Number>\n");
        }
        send(exchange, 200, "application/soap+xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n"
                        + "  <soap12:Body>\n"
                        + "    <checknumbersstringResponse xmlns=\"http://www.regulator.example/\">\n"
                        + "      <checknumbersstringResult>\n" + answer
                        + "      </checknumbersstringResult>\n"
                        + "    </checknumbersstringResponse>\n"
                        + "  </soap12:Body>\n"
                        + "</soap12:Envelope>\n");
    }

    private void feed(HttpExchange exchange) throws IOException {
        StringBuilder items = new StringBuilder();
        for (String[] item : rows("announcements.tsv")) {
            items.append("    <item>\n")
                    .append("      <title>").append(escape(item[1])).append("</title>\n")
                    .append("      <description>").append(escape(item[2])).append("</description>\n")
                    .append("      <pubDate>").append(escape(item[0])).append("</pubDate>\n")
                    .append("    </item>\n");
        }
        send(exchange, 200, "application/rss+xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\">\n  <channel>\n"
                        + "    <title>Announcements</title>\n" + items + "  </channel>\n</rss>\n");
    }

    private static String escape(String text) {
        if (text == null)
            return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        RegulatorStandIn standIn = new RegulatorStandIn(port, Paths.get("stubs/server/data"));
        System.out.println("Stand-in for the number check service and the RSS feed on http://127.0.0.1:" + standIn.port());
    }
}
