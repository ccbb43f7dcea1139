/*
 * Singleton that holds one Context given to init. getContext returns null until init has been
 * called.
 */
package com.zalbera.devlibrary;

import android.content.Context;

public class LibContext {
    private Context ctx;

    private LibContext() {
    }

    private final static class Holder {
        /**
         * The nested holder class delays creation until getInstance first runs, and class
         * initialization makes that creation thread-safe.
         */
        public final static LibContext instance = new LibContext();
    }

    public static LibContext getInstance() {
        return Holder.instance;
    }

    public void init(Context ctx) {
        this.ctx = ctx;
    }

    public Context getContext(){
        return ctx;
    }
}
