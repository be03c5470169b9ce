/*
 * Stand-in for the HTTP query server the program talks to (".../dbquery/servlet/DatabaseQueryLayer").
 * The real server can't be had, so this small replacement answers the same protocol: a POST whose
 * body is one serialized SQL String, to a URL carrying "?database=NAME", answered by one serialized
 * javax.sql.rowset.CachedRowSet holding the rows (none for an update). It runs the SQL against the
 * local MariaDB database NAME. The program's fixed host names reach it when the program runs with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java -cp "target/lib/*" stubs/QueryServer.java [port [dbHost:port [user [password]]]]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class QueryServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        String dbHost = args.length > 1 ? args[1] : "127.0.0.1:3306";
        String user = args.length > 2 ? args[2] : "osprey";
        String password = args.length > 3 ? args[3] : "osprey";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, dbHost, user, password));
        server.start();
        System.out.println("query server listening on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange exchange, String dbHost, String user, String password) throws java.io.IOException {
        try {
            String database = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&"))
                if (pair.startsWith("database="))
                    database = URLDecoder.decode(pair.substring(9), "UTF-8");
            String sql = (String) new ObjectInputStream(exchange.getRequestBody()).readObject();
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + dbHost + "/" + database, user, password);
                 Statement statement = connection.createStatement()) {
                // An update answers an empty row set.
                if (statement.execute(sql)) rows.populate(statement.getResultSet());
            }
            exchange.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
            exchange.sendResponseHeaders(200, 0);
            ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
            out.writeObject(rows);
            out.close();
        } catch (Exception e) {
            byte[] message = String.valueOf(e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, message.length);
            exchange.getResponseBody().write(message);
            exchange.close();
        }
    }
}
