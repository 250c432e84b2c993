/*
 * Stand-in for the weather server that GetData fetches from (the real one can't be had here).
 * A plain HTTP server on this machine: GET /weather/<city>,Japan answers with the XML GetData
 * parses, written from the city's lines in a data file read anew on each request. A city the file
 * does not hold gets an empty <data> element, with no weather in it.
 * Run: java stubs/weather/WeatherServer.java stubs/weather/cities.txt 8080
 */
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WeatherServer {
    /** The tags of a "now" line and of a forecast line, in the data file's field order. */
    static final String[] CURRENT = {"observation_time", "temp_C", "weatherCode", "windspeedKmph", "winddir16Point", "precipMM", "cloudcover"};
    static final String[] DAY = {"date", "tempMaxC", "tempMinC", "weatherCode", "precipMM"};

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather/", exchange -> {
            String city = exchange.getRequestURI().getPath().substring("/weather/".length()).split(",")[0];
            byte[] body = xml(city, data).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Lines are city|now|current fields or city|date|forecast fields; # starts a comment. */
    static String xml(String city, Path data) throws IOException {
        StringBuilder current = new StringBuilder();
        StringBuilder days = new StringBuilder();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\|");
            if (line.startsWith("#") || f.length < 2 || !f[0].equals(city)) {
                continue;
            }
            if (f[1].equals("now")) {
                element(current, "current_condition", CURRENT, f, 2);
            } else {
                element(days, "weather", DAY, f, 1);
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>" + current + days + "</data>\n";
    }

    private static void element(StringBuilder out, String name, String[] tags, String[] f, int first) {
        out.append('<').append(name).append('>');
        for (int i = 0; i < tags.length && first + i < f.length; i++) {
            String value = f[first + i].replace("&", "&amp;").replace("<", "&lt;");
            out.append('<').append(tags[i]).append('>').append(value).append("</").append(tags[i]).append('>');
        }
        out.append("</").append(name).append(">\n");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[1]), Paths.get(args[0]));
        System.out.println("weather stand-in on http://localhost:" + server.getAddress().getPort());
    }
}
