// Stand-in for the fleet server, not the real one: answers the app's SOAP tracking request and the
// client look-up by login code on loopback. Run from the project's root: java stubs/FleetServer.java [port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FleetServer
{
    /** The last accepted tracking configuration of each device: send,trace,mode */
    public static final Map<String, String> configs = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("Fleet server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", FleetServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException
    {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        int status = 200;
        String answer = "[]";
        if (exchange.getRequestMethod().equals("POST")) {
            answer = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SetTrackingConfigResponse>"
                    + "<SetTrackingConfigResult>" + trackingResult(body) + "</SetTrackingConfigResult></SetTrackingConfigResponse></soap:Body></soap:Envelope>";
        } else {
            // Login code = nicks of its clients, comma separated
            Properties clients = new Properties();
            try (FileReader reader = new FileReader("stubs/clients.properties", StandardCharsets.UTF_8)) {
                clients.load(reader);
            }
            String nicks = path.startsWith("/v1/login/code/") ? clients.getProperty(path.substring(15)) : null;
            if (nicks == null) {
                status = 404;
            } else {
                answer = "[{\"nick\":\"" + String.join("\"},{\"nick\":\"", nicks.split(",")) + "\"}]";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 3 for a mode outside 0..2, 4 for a trace frequency under 10 or over the send frequency, else 0. */
    static int trackingResult(String body)
    {
        int send = Integer.parseInt(field(body, "sendFrequency"));
        int trace = Integer.parseInt(field(body, "traceFrequency"));
        int mode = Integer.parseInt(field(body, "mode"));
        if (mode < 0 || mode > 2) {
            return 3;
        }
        if (trace < 10 || send < trace) {
            return 4;
        }
        configs.put(field(body, "deviceId"), send + "," + trace + "," + mode);
        return 0;
    }

    static String field(String body, String name)
    {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }
}
