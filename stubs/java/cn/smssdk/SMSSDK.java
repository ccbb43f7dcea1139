/*
 * Stand-in for MobTech SMSSDK (not served by any registry), written from this project's one
 * caller, SmsUtil. No SMS is sent: getVerificationCode reports the code as sent and
 * submitVerificationCode reports it as verified, each to every registered EventHandler,
 * synchronously on the calling thread. The data is a map of "country" and "phone".
 */
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SMSSDK {

    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (HANDLERS) {
            if (handler != null && !HANDLERS.contains(handler)) {
                HANDLERS.add(handler);
            }
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (HANDLERS) {
            HANDLERS.clear();
        }
    }

    public static void getVerificationCode(String country, String phone) {
        dispatch(EVENT_GET_VERIFICATION_CODE, country, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        dispatch(EVENT_SUBMIT_VERIFICATION_CODE, country, phone);
    }

    private static void dispatch(int event, String country, String phone) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        List<EventHandler> handlers;
        synchronized (HANDLERS) {
            handlers = new ArrayList<>(HANDLERS);
        }
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, RESULT_COMPLETE, data);
        }
    }
}
