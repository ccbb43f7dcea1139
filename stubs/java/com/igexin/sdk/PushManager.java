/*
 * Stand-in for the Getui push SDK's PushManager (Getui is not served by any registry), written
 * from this project's callers. No push server is contacted. Once initialize has been called and a
 * push intent service class is registered (in either order), the stand-in hands out a client id:
 * it creates an instance of that service class and calls onReceiveClientId(context, id) on it,
 * posted to the main thread. The id is the system property "stub.push.clientid", or else a
 * random UUID that stays the same for the life of the process. Each initialize delivers the id
 * once more.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
                GTIntentService receiver;
                try {
                    receiver = serviceClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
                }
                receiver.onReceiveClientId(ctx, clientId);
            }
        });
    }
}
