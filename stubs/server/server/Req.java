/*
 * One form request to the stand-in server: the decoded fields (query string and
 * x-www-form-urlencoded body, repeated keys kept in order), typed readers with defaults, the
 * shared token checks (requireUser: -20 without a token, -30 for an unknown one), the lenient
 * viewer lookup for calls that guests make, and 1-based paging on pageNo/pageSize.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Req {

    public final String path;
    public final Map<String, List<String>> params;
    public final State state;
    public final HttpExchange exchange;

    Req(String path, Map<String, List<String>> params, State state, HttpExchange exchange) {
        this.path = path;
        this.params = params;
        this.state = state;
        this.exchange = exchange;
    }

    /** The last value of a field, or null when it was not sent. */
    public String str(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    /** The field's value, or def when it is missing or blank. */
    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    /** All values of a repeated field (e.g. tagIdList). */
    public List<String> list(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.emptyList() : v;
    }

    public int integer(String name, int def) {
        String v = str(name, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError("-1", "参数错误: " + name);
        }
    }

    public long longValue(String name, long def) {
        String v = str(name, null);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError("-1", "参数错误: " + name);
        }
    }

    /** A field that must be present and non-blank. */
    public String required(String name) {
        String v = str(name, null);
        if (v == null) {
            throw new StubServer.ApiError("-1", "缺少参数: " + name);
        }
        return v;
    }

    /** The signed-in user named by userToken: -20 when no token is sent, -30 when it is unknown. */
    public State.User requireUser() {
        String token = str("userToken", null);
        if (token == null) {
            throw new StubServer.ApiError("-20", "请先登录");
        }
        State.User u = state.byToken(token);
        if (u == null) {
            throw new StubServer.ApiError("-30", "登录已过期，请重新登录");
        }
        return u;
    }

    /**
     * The viewer for calls guests make too: the user of a valid userToken, else the user whose
     * numeric userId was sent, else null (a guest sends "" or "0").
     */
    public State.User viewer() {
        String token = str("userToken", null);
        if (token != null) {
            State.User u = state.byToken(token);
            if (u != null) {
                return u;
            }
        }
        return userParam("userId");
    }

    /** The existing user whose id is in the field, or null. */
    public State.User userParam(String name) {
        String id = str(name, null);
        if (id == null || !id.matches("\\d{1,9}")) {
            return null;
        }
        return state.users.get(Integer.parseInt(id));
    }

    /** Like userParam, but an unknown or missing id is an error. */
    public State.User requireUserParam(String name) {
        State.User u = userParam(name);
        if (u == null) {
            throw new StubServer.ApiError("-2", "用户不存在");
        }
        return u;
    }

    /** One page of the list, by pageNo (from 1) and pageSize (default 10, at most 100). */
    public <T> List<T> page(List<T> all) {
        int no = Math.max(1, integer("pageNo", 1));
        int size = Math.min(100, Math.max(1, integer("pageSize", 10)));
        long from = (long) (no - 1) * size;
        if (from >= all.size()) {
            return new java.util.ArrayList<>();
        }
        return new java.util.ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }
}
