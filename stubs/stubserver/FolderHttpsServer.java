/*
 * Test stand-in for servers that cannot be reached from the test machine:
 * the headline backend (https://headlines-backend.example/getLatestNews) and
 * the pages https://m.facebook.com/settings and /notifications.php, plus the
 * images they name. Serves the files of a folder over HTTPS on 127.0.0.1:443
 * (host names are pointed here by -Djdk.net.hosts.file=stubs/hosts). The key
 * store is the PKCS12 file named by javax.net.ssl.trustStore (password
 * javax.net.ssl.trustStorePassword), which doubles as the client trust store.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FolderHttpsServer {
    /** The Cookie header of the latest request for each path, so a test can see what was sent. */
    public static final Map<String, String> COOKIES = new ConcurrentHashMap<>();

    private final HttpsServer server;
    private final ExecutorService executor;

    private FolderHttpsServer(HttpsServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static FolderHttpsServer start(File folder) throws Exception {
        final File root = folder.getCanonicalFile();
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // Under Robolectric Conscrypt is first; the JDK's own TLS then fails, so use Conscrypt.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        COOKIES.clear();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> serve(root, ex));
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new FolderHttpsServer(server, executor);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static void serve(File root, HttpExchange ex) throws java.io.IOException {
        try {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) COOKIES.put(ex.getRequestURI().getPath(), cookie);
            File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            byte[] body = null;
            if (f.toPath().startsWith(root.toPath()) && f.isFile()) body = Files.readAllBytes(f.toPath());
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type(f.getName().toLowerCase()));
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static String type(String n) {
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        // Site pages such as /settings or /notifications.php have no .html ending.
        return "text/html; charset=utf-8";
    }
}
