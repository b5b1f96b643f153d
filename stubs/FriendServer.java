// Stand-in for the app server's friend API: java stubs/FriendServer.java PORT UID...
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;

public class FriendServer {
    public static void main(String[] args) throws Exception {
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/v1/friend/apply", ex -> {
            var body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            boolean known = List.of(args).stream().skip(1).anyMatch(u -> body.contains("\"to_uid\":\"" + u + "\""));
            if (known) System.out.println(body);
            var reply = (known ? "{}" : "{\"msg\":\"no such user\"}").getBytes();
            ex.sendResponseHeaders(known ? 200 : 400, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        System.out.println("listening");
    }
}
