/*
 * Event bus: register scans an object's public instance methods for @Subscribe with one parameter,
 * and post calls every such method whose parameter type accepts the event, including supertypes
 * and interfaces. post collects the matches under the lock and invokes them after releasing it, so
 * a subscriber may register, unregister or post again from inside a handler without deadlock. MAIN
 * methods posted from a background thread are queued on the main looper and skipped if their
 * subscriber was unregistered in the meantime.
 */
package com.sdk.tysdk.TYEvent;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线: register 的对象中带 @Subscribe 的 public 单参数方法, 按事件类型接收 post 的事件.
 */
public class TYEvent {
    private static TYEvent defaultInstance;

    /**
     * Keyed by identity, not equals, so two equal but distinct objects are tracked as separate
     * subscribers.
     */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TYEvent getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new TYEvent();
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        // A second register of the same object is ignored, so its methods are never collected
        // twice.
        if (subscribers.containsKey(subscriber)) return;
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so a private or
        // protected @Subscribe method is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                // Needed so public methods declared in a non-public class can still be invoked
                // reflectively.
                method.setAccessible(true);
                methods.add(method);
            }
        }
        // An object with no matching methods is still stored, with an empty list, and counts as
        // registered.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(Object event) {
        // Parallel lists: entry i of targets pairs with entry i of targetMethods.
        List<Object> targets = new ArrayList<>();
        List<Method> targetMethods = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    // A method taking Object receives every event; a null event matches nothing
                    // because isInstance(null) is false.
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        targets.add(entry.getKey());
                        targetMethods.add(method);
                    }
                }
            }
        }
        // Runs from the snapshot, so a subscriber unregistered during this loop still gets POSTING
        // deliveries already collected.
        for (int i = 0; i < targets.size(); i++) {
            deliver(targets.get(i), targetMethods.get(i), event);
        }
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
        // A MAIN method posted on the main thread runs immediately, like POSTING.
        if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked when the queued task runs, because unregister may have happened
                    // after post.
                    if (isRegistered(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            });
        } else {
            invoke(subscriber, method, event);
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // The subscriber's own unchecked exception reaches the caller as thrown, and a checked
            // one is wrapped in RuntimeException; for a queued MAIN delivery it is thrown on the
            // main thread instead.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
