/*
 * Stand-in endpoints for accounts: mobile login (the user is found or created by mobile and gets
 * a token; a new account gets the sign-up points), the test login without a code, the WeChat
 * login (an account without mobile and token until one is bound), binding a mobile (-8 when it
 * belongs to another account), the own profile and the push client id upload.
 */
package server;

import java.util.Map;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer s) {
        s.route("/i/user/mobileLogin", r -> {
            String mobile = mobile(r);
            checkCode(r);
            return login(r.state, mobile);
        });
        s.route("/i/user/mobileLoginTest", r -> login(r.state, mobile(r)));
        s.route("/i/user/thirdPartLogin", UserApi::thirdPartLogin);
        s.route("/i/user/appBindMobile", r -> {
            State.User u = r.requireUserParam("userId");
            String mobile = mobile(r);
            checkCode(r);
            State.User owner = r.state.byMobile(mobile);
            if (owner != null && owner.id != u.id) {
                throw new StubServer.ApiError("-8", "该手机号已绑定其他账号");
            }
            u.mobile = mobile;
            return r.state.loginView(u, r.state.issueToken(u));
        });
        s.route("/i/user/myInfo", r -> {
            State.User u = r.requireUserParam("userId");
            return r.state.userView(u, u);
        });
        s.route("/i/push/infoUpload", r -> {
            State.User u = r.requireUser();
            u.clientId = r.str("clientId", "");
            return "ok";
        });
    }

    private static String mobile(Req r) {
        String mobile = r.str("mobile", "");
        if (!mobile.matches("\\d{11}")) {
            throw new StubServer.ApiError("-10", "手机号格式不正确");
        }
        return mobile;
    }

    /** Any non-empty code passes, unless -Dstub.vcode names the one code to accept. */
    private static void checkCode(Req r) {
        String code = r.str("vcode", "");
        String wanted = System.getProperty("stub.vcode", "");
        if (code.isEmpty() || (!wanted.isEmpty() && !wanted.equals(code))) {
            throw new StubServer.ApiError("-10", "验证码错误");
        }
    }

    private static Map<String, Object> login(State st, String mobile) {
        State.User u = st.byMobile(mobile);
        if (u == null) {
            u = st.newUser();
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(mobile.length() - 4);
            st.addPoints(u, 20, "注册");
        }
        return st.loginView(u, st.issueToken(u));
    }

    private static Object thirdPartLogin(Req r) {
        String openid = r.required("openid");
        String unionid = r.str("unionid", "");
        State st = r.state;
        State.User u = null;
        for (State.User x : st.users.values()) {
            if ((!unionid.isEmpty() && unionid.equals(x.unionid)) || openid.equals(x.openid)) {
                u = x;
                break;
            }
        }
        if (u == null) {
            u = st.newUser();
            u.openid = openid;
            u.unionid = unionid;
            u.nickname = r.str("nickname", "微信用户");
            u.avatar = r.str("avatar", "");
            u.gender = "1".equals(r.str("gender")) ? "1" : "0";
            u.province = r.str("province", "");
            st.addPoints(u, 20, "注册");
        }
        // Without a bound mobile there is no token: the app then asks for one (appBindMobile).
        boolean bound = u.mobile != null && !u.mobile.isEmpty();
        return st.loginView(u, bound ? st.issueToken(u) : "");
    }
}
