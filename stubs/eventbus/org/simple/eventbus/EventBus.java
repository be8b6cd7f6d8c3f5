/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: delivers each
 * posted event on the main thread to the registered @Subscriber methods whose parameter takes
 * it and whose tag matches. A sticky event is kept, its latest one per type and tag, and handed
 * to subscribers that register with registerSticky later.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static EventBus sDefault;

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final Map<String, Object> mSticky = new LinkedHashMap<>();

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    /**
     * Private here, so registerSticky is the only way to subscribe. The library's register(Object)
     * is public.
     */
    private synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        if (!methods.isEmpty()) {
            mSubscribers.put(subscriber, methods);
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Map.Entry<String, Object>> sticky;
        synchronized (this) {
            sticky = new ArrayList<>(mSticky.entrySet());
        }
        for (Map.Entry<String, Object> event : sticky) {
            deliver(subscriber, event.getValue(), event.getKey().substring(event.getKey().indexOf('#') + 1));
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * Private here, so postSticky is the only way to send an event. The library's post(event) and
     * post(event, tag) are public.
     */
    private void post(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers.keySet());
        }
        for (Object subscriber : subscribers) {
            deliver(subscriber, event, tag);
        }
    }

    public void postSticky(Object event) {
        synchronized (this) {
            mSticky.put(event.getClass().getName() + "#" + DEFAULT_TAG, event);
        }
        post(event, DEFAULT_TAG);
    }

    private void deliver(final Object subscriber, final Object event, String tag) {
        List<Method> methods;
        synchronized (this) {
            methods = mSubscribers.get(subscriber);
        }
        if (methods == null) {
            return;
        }
        for (final Method m : methods) {
            if (m.getParameterTypes()[0].isInstance(event) && m.getAnnotation(Subscriber.class).tag().equals(tag)) {
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(call);
                }
            }
        }
    }
}
