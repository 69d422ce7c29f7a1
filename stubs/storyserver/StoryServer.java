// Stand-in for the story server at YSConst.RootURL, which can't be reached here: an HTTP server on
// 127.0.0.1 that answers each path of YSConst with the rows of data.json that match the request's
// query, encrypted as YSCipher.decrypt expects, and serves the pictures and story zips under
// /files/. A story's zip is built from its .mp4 unless a file of that name is on the class path.
package storyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.galdetor.babywatchstory.tool.YSConst;
import org.galdetor.babywatchstory.tool.cipher.YSCipher;

public class StoryServer implements HttpHandler {
    private final HttpServer server;
    private final JsonObject tables = new JsonObject();
    /** The server's own address, such as http://127.0.0.1:41234. */
    public final String url;

    private StoryServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(read(StoryServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text.replace("{root}", url)).getAsJsonObject();
        tables.add(YSConst.StoryTypePath, data.get("storyTypes"));
        tables.add(YSConst.StoryPath, data.get("stories"));
        tables.add(YSConst.ADSwitchPath, data.get("adStatus"));
        tables.add(YSConst.CMTSwitchPath, data.get("commentStatus"));
        server.createContext("/", this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StoryServer start() throws IOException {
        StoryServer storyServer = new StoryServer();
        storyServer.server.start();
        return storyServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.startsWith("/files/") ? file(path.substring("/files/".length())) : answer(path, exchange);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The rows of the path's table whose fields equal each non-null field of the query. */
    private byte[] answer(String path, HttpExchange exchange) throws IOException {
        JsonArray rows = tables.getAsJsonArray(path);
        if (rows == null) {
            return null;
        }
        JsonObject request = JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject query = request.has("query") ? request.getAsJsonObject("query") : new JsonObject();
        JsonArray matches = new JsonArray();
        for (JsonElement row : rows) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> field : query.entrySet()) {
                if (!field.getValue().isJsonNull() && !field.getValue().equals(row.getAsJsonObject().get(field.getKey()))) {
                    match = false;
                }
            }
            if (match) {
                matches.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.add("data", matches);
        return encrypt(answer.toString());
    }

    /** The text as the server sends it: encrypted with YSCipher's key. */
    public static byte[] encrypt(String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance(YSCipher.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(YSCipher.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private byte[] file(String name) throws IOException {
        InputStream in = StoryServer.class.getResourceAsStream("files/" + name);
        if (in != null) {
            return read(in);
        }
        String mp4 = name.endsWith(".zip") ? name.substring(0, name.length() - 4) + ".mp4" : null;
        in = mp4 == null ? null : StoryServer.class.getResourceAsStream("files/" + mp4);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(mp4));
            out.write(read(in));
        }
        return zip.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int len = input.read(buf); len != -1; len = input.read(buf)) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }
}
