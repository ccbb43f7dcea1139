/*
 * Stand-in file service of the server. Generated media for seed addresses: GET /img/<name>.png
 * (a small gradient picture, colours from the name, size from ?w=&h=), GET /media/<name>.amr (one
 * second of silent AMR) and GET /page/<name> (a plain page for banner and ad links). Uploads:
 * POST /nos/<bucket>/<object> from the NOS stand-in, checked against the tokens
 * /i/fc/uploadToken issued; stored files are served back by GET /files/<bucket>/<object> (the
 * url of the upload ticket) with their content type.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class FileApi {

    private FileApi() {
    }

    static void register(StubServer s) {
        s.raw("/img/", FileApi::image);
        s.raw("/media/", (ex, srv) -> StubServer.send(ex, 200, "audio/amr", silentAmr()));
        s.raw("/page/", FileApi::page);
        s.raw("/files/", FileApi::files);
        s.raw("/nos/", FileApi::upload);
    }

    // ------------------------------------------------------------------ generated media

    private static void image(HttpExchange ex, StubServer srv) throws IOException {
        Map<String, List<String>> q = new LinkedHashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), q);
        int w = clamp(q.get("w"), 240);
        int h = clamp(q.get("h"), 160);
        int hash = ex.getRequestURI().getPath().hashCode();
        StubServer.send(ex, 200, "image/png", png(w, h, 0x808080 | (hash & 0x7f7f7f), 0xf0c0d0 ^ (hash >>> 8 & 0x3f3f3f)));
    }

    private static int clamp(List<String> v, int def) {
        try {
            return v == null ? def : Math.max(1, Math.min(2048, Integer.parseInt(v.get(0))));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A w×h RGB PNG with a diagonal gradient from rgb1 to rgb2. */
    static byte[] png(int w, int h, int rgb1, int rgb2) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float t = (x + y) / (float) Math.max(1, w + h - 2);
                    for (int c = 0; c < 3; c++) {
                        int a = rgb1 >> (16 - 8 * c) & 0xff;
                        int b = rgb2 >> (16 - 8 * c) & 0xff;
                        row[1 + 3 * x + c] = (byte) (a + (b - a) * t);
                    }
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    /** "#!AMR\n" and 50 NO_DATA frames: one second of silence. */
    static byte[] silentAmr() {
        byte[] b = new byte[6 + 50];
        System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, b, 0, 6);
        for (int i = 6; i < b.length; i++) {
            b[i] = 0x7c;
        }
        return b;
    }

    private static void page(HttpExchange ex, StubServer srv) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h3>活动页面</h3><p>" + name + "</p></body></html>";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ uploads

    /**
     * POST /nos/<bucket>/<object> (header x-nos-token, the file's bytes as the body), as the NOS
     * stand-in sends it: stored when the token is one /i/fc/uploadToken issued for that object.
     */
    private static void upload(HttpExchange ex, StubServer srv) throws IOException {
        String[] bo = bucketAndObject(ex, "/nos/");
        State st = srv.state();
        byte[] body = StubServer.readAll(ex.getRequestBody());
        if (bo == null || !"POST".equals(ex.getRequestMethod()) && !"PUT".equals(ex.getRequestMethod())) {
            StubServer.sendJson(ex, 400, State.map("errorCode", "BadRequest", "errorMsg", "请求无效"));
            return;
        }
        synchronized (st) {
            String token = ex.getRequestHeaders().getFirst("x-nos-token");
            State.UploadGrant g = token == null ? null : st.uploadGrants.get(token);
            if (g == null || !g.bucket.equals(bo[0]) || !g.object.equals(bo[1])) {
                StubServer.sendJson(ex, 403, State.map("errorCode", "AccessDenied", "errorMsg", "上传凭证无效"));
                return;
            }
            State.StoredFile f = new State.StoredFile();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            f.contentType = type == null || type.isEmpty() ? "application/octet-stream" : type;
            f.data = body;
            st.files.put(bo[0] + "/" + bo[1], f);
        }
        StubServer.sendJson(ex, 200, State.map("bucket", bo[0], "object", bo[1], "url", st.fileUrl(bo[0], bo[1])));
    }

    /** GET /files/<bucket>/<object>: a stored upload with its content type. */
    private static void files(HttpExchange ex, StubServer srv) throws IOException {
        String[] bo = bucketAndObject(ex, "/files/");
        State.StoredFile f;
        synchronized (srv.state()) {
            f = bo == null ? null : srv.state().files.get(bo[0] + "/" + bo[1]);
        }
        if (f == null) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, f.contentType, f.data);
        }
    }

    /** The decoded bucket and object after the prefix, or null. */
    private static String[] bucketAndObject(HttpExchange ex, String prefix) {
        String rest = ex.getRequestURI().getPath().substring(prefix.length());
        int slash = rest.indexOf('/');
        return slash <= 0 || slash == rest.length() - 1 ? null
                : new String[]{rest.substring(0, slash), rest.substring(slash + 1)};
    }
}
