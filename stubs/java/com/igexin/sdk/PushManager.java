/*
 * Stand-in for the Getui push SDK's PushManager (Getui is not served by any registry), written
 * from this project's callers. No push server is contacted. Once initialize has been called and a
 * push intent service class is registered (in either order), the stand-in hands out a client id:
 * it creates an instance of that service class and calls onReceiveClientId(context, id) on it,
 * posted to the main thread. The id is the system property "stub.push.clientid", or else a
 * random UUID that stays the same for the life of the process. Each initialize delivers the id
 * once more. What the push cloud would send, sendPayload hands over in the same way: a transparent
 * message for onReceiveMessageData on a new instance of the registered service.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final String randomClientId = UUID.randomUUID().toString();
    private Context context;
    private Class<? extends GTIntentService> intentService;
    private boolean pending;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param pushService the app's push Service; the stand-in has no use for it
     */
    public synchronized void initialize(Context context, Class<?> pushService) {
        this.context = appContext(context);
        pending = true;
        deliverClientIdIfReady();
    }

    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> service) {
        if (this.context == null) {
            this.context = appContext(context);
        }
        intentService = service;
        deliverClientIdIfReady();
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /**
     * Stand-in only: delivers a transparent message with the payload, as the push cloud would, to
     * the registered push intent service on the main thread. Returns false when no service is
     * registered yet (the message is then dropped).
     */
    public synchronized boolean sendPayload(final byte[] payload) {
        if (intentService == null) {
            return false;
        }
        final Context ctx = context;
        final Class<? extends GTIntentService> serviceClass = intentService;
        final GTTransmitMessage msg = new GTTransmitMessage("stub-app", "stub-task",
                UUID.randomUUID().toString(), payload, ctx.getPackageName(),
                System.getProperty("stub.push.clientid", randomClientId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                newService(serviceClass).onReceiveMessageData(ctx, msg);
            }
        });
        return true;
    }

    private static GTIntentService newService(Class<? extends GTIntentService> serviceClass) {
        try {
            return serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
    }

    private void deliverClientIdIfReady() {
        if (!pending || intentService == null) {
            return;
        }
        pending = false;
        final Context ctx = context;
        final Class<? extends GTIntentService> serviceClass = intentService;
        final String clientId = System.getProperty("stub.push.clientid", randomClientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                newService(serviceClass).onReceiveClientId(ctx, clientId);
            }
        });
    }
}
