package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the download server that UtilsDownloadService talks to (the caller's downloadUrl),
 * served by StubServer from the files in FileHandler.root:
 * - GET /files/NAME: the file; a Range header "bytes=A-B", "bytes=A-" or "bytes=-N" (suffix)
 *   gives 206 with "Content-Range: bytes A-B/TOTAL" (B is clamped to the file's end), a range
 *   past the end 416; no Range gives 200. A header MD5 carries the lowercase hex MD5 of the file,
 *   or the query's md5=VALUE instead (md5=none: no header).
 * - GET /files/moved/NAME: 302 to http://HOST/files/NAME (same query).
 * - query delay=MS: waits MS between 8 KB chunks (a slow line, so that a transfer can be paused).
 * lastRange holds the Range header of the latest file request.
 */
public final class FileHandler implements HttpHandler {

    public static volatile File root = new File(System.getProperty("java.io.tmpdir"), "stub-files");
    public static volatile String lastRange;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/files/".length());
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<>();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
            if (path.startsWith("moved/")) {
                exchange.getResponseHeaders().set("Location", "http://"
                        + exchange.getRequestHeaders().getFirst("Host") + "/files/" + path.substring("moved/".length()) + (query == null ? "" : "?" + query));
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            File file = new File(root, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            long total = data.length;
            String md5 = params.containsKey("md5") ? params.get("md5") : md5(data);
            if (!"none".equals(md5)) {
                exchange.getResponseHeaders().set("MD5", md5);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");

            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            long start = 0;
            long end = total - 1;
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                String spec = range.substring("bytes=".length());
                int dash = spec.indexOf('-');
                String first = spec.substring(0, dash).trim();
                String last = spec.substring(dash + 1).trim();
                if (first.isEmpty()) {
                    start = Math.max(0, total - Long.parseLong(last));
                } else {
                    start = Long.parseLong(first);
                    if (!last.isEmpty()) {
                        end = Math.min(end, Long.parseLong(last));
                    }
                }
                if (start >= total || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
                code = 206;
            }
            long delay = params.containsKey("delay") ? Long.parseLong(params.get("delay")) : 0;
            exchange.sendResponseHeaders(code, end - start + 1);
            OutputStream out = exchange.getResponseBody();
            for (long at = start; at <= end; at += 8192) {
                out.write(data, (int) at, (int) Math.min(8192, end + 1 - at));
                out.flush();
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client went away (a paused download)
        } finally {
            exchange.close();
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
