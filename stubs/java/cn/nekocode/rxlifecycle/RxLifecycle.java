/*
 * Stand-in for the RxLifecycle helper (not served by any registry), written from this project's
 * callers. bind(activity).withObservable() gives a transformer that ends a request stream when
 * the activity is destroyed: the subscription upstream is disposed and the observer gets
 * onComplete, so no result reaches a dead screen. The destruction is seen through the
 * application's ActivityLifecycleCallbacks; a stream bound to an activity that is already
 * destroyed ends at once. An activity with no application yet is not watched.
 * The transformer works on BaseResponse streams and its type argument is the payload type, as in
 * ".compose(RxLifecycle.bind(activity).<User>withObservable())".
 */
package cn.nekocode.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalbera.baby.http.BaseResponse;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxLifecycle {

    /**
     * One subject per live activity; it signals and completes when the activity is destroyed.
     */
    private static final Map<Activity, PublishSubject<Object>> DESTROYED = new WeakHashMap<>();
    private static final Set<Application> WATCHED =
            Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());

    private final Activity activity;

    private RxLifecycle(Activity activity) {
        this.activity = activity;
    }

    public static RxLifecycle bind(Activity activity) {
        return new RxLifecycle(activity);
    }

    public <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> withObservable() {
        final Observable<Object> destroyed = destroySignal(activity);
        return upstream -> upstream.takeUntil(destroyed);
    }

    private static synchronized Observable<Object> destroySignal(Activity activity) {
        if (activity == null) {
            return Observable.never();
        }
        if (activity.isDestroyed()) {
            return Observable.just(Boolean.TRUE);
        }
        PublishSubject<Object> subject = DESTROYED.get(activity);
        if (subject == null) {
            Application app = activity.getApplication();
            if (app == null) {
                return Observable.never();
            }
            if (WATCHED.add(app)) {
                app.registerActivityLifecycleCallbacks(new DestroyWatcher());
            }
            subject = PublishSubject.create();
            DESTROYED.put(activity, subject);
        }
        return subject;
    }

    private static void onDestroyed(Activity activity) {
        PublishSubject<Object> subject;
        synchronized (RxLifecycle.class) {
            subject = DESTROYED.remove(activity);
        }
        if (subject != null) {
            subject.onNext(Boolean.TRUE);
            subject.onComplete();
        }
    }

    private static class DestroyWatcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onDestroyed(activity);
        }
    }
}
