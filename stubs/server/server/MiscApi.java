/*
 * Stand-in endpoints for configuration and catalogue content: config params by id, the hot
 * search keywords (rotated one step per call, so "换一批" shows something new), the start-up ad
 * and popup, and upload tokens for files that then reach this server (see FileApi).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MiscApi {

    /** The one bucket uploads go to. */
    static final String BUCKET = "baby";

    private MiscApi() {
    }

    static void register(StubServer s) {
        s.route("/i/config/getParam", r -> r.state.seed.config.getOrDefault(String.valueOf(r.integer("id", 0)), ""));
        s.route("/i/tags/refresh", r -> {
            List<String> all = r.state.seed.hotTags;
            List<String> out = new ArrayList<>();
            int start = all.isEmpty() ? 0 : r.state.hotTagTurn++ % all.size();
            for (int i = 0; i < Math.min(8, all.size()); i++) {
                out.add(all.get((start + i) % all.size()));
            }
            return out;
        });
        s.route("/i/gg/get", r -> {
            JsonObject out = new JsonObject();
            JsonObject ad = r.state.seed.initialAd;
            for (String k : new String[]{"kp", "tk"}) {
                JsonElement e = ad == null ? null : ad.get(k);
                if (e != null && e.isJsonObject()) {
                    JsonObject one = e.getAsJsonObject().deepCopy();
                    for (String f : new String[]{"imgUrl", "htmlUrl"}) {
                        one.addProperty(f, r.state.url(one.has(f) ? one.get(f).getAsString() : ""));
                    }
                    out.add(k, one);
                }
            }
            return out;
        });
        s.route("/i/fc/uploadToken", r -> {
            State.User u = r.requireUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String name : r.required("objectNames").split(",")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                State.UploadGrant g = new State.UploadGrant();
                g.token = UUID.randomUUID().toString().replace("-", "");
                g.userId = u.id;
                g.bucket = BUCKET;
                g.object = name.trim();
                r.state.uploadGrants.put(g.token, g);
                out.add(State.map("bucketName", g.bucket, "fileInBucketName", g.object, "uploadToken", g.token,
                        "url", r.state.fileUrl(g.bucket, g.object)));
            }
            return out;
        });
    }
}
