// Stand-in for the event bus library (Otto's Bus) under its obfuscated name (com.b.a.b). Otto 1.3.8
// finds handlers only by its own annotation, through package-private types, so this small bus does
// the same work for the @l annotation: an event goes to every registered handler of its class, its
// superclasses and interfaces; posts made while handlers run are queued and delivered in order.
package com.b.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {

    private static final class Handler {
        final Object target;
        final Method method;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private final Map<Object, List<Handler>> byTarget = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final ThreadLocal<Queue<Object[]>> queue = ThreadLocal.withInitial(ArrayDeque::new);
    private final ThreadLocal<Boolean> dispatching = ThreadLocal.withInitial(() -> false);

    public void register(Object object) {
        if (byTarget.containsKey(object)) {
            throw new IllegalArgumentException("Object already registered: " + object);
        }
        List<Handler> found = new ArrayList<>();
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(l.class) && m.getParameterTypes().length == 1) {
                found.add(new Handler(object, m));
            }
        }
        byTarget.put(object, found);
        handlers.addAll(found);
    }

    public void unregister(Object object) {
        List<Handler> found = byTarget.remove(object);
        if (found == null) {
            throw new IllegalArgumentException("Missing event handler for an annotated method. Is " + object.getClass() + " registered?");
        }
        handlers.removeAll(found);
    }

    public void post(Object event) {
        Set<Class<?>> types = new LinkedHashSet<>();
        collectTypes(event.getClass(), types);
        for (Handler h : handlers) {
            if (types.contains(h.method.getParameterTypes()[0])) {
                queue.get().add(new Object[] {h, event});
            }
        }
        if (dispatching.get()) {
            return;
        }
        dispatching.set(true);
        try {
            Object[] next;
            while ((next = queue.get().poll()) != null) {
                Handler h = (Handler) next[0];
                // A handler unregistered by an earlier one in this round gets nothing more.
                if (!handlers.contains(h)) {
                    continue;
                }
                try {
                    h.method.invoke(h.target, next[1]);
                } catch (InvocationTargetException e) {
                    queue.get().clear();
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        } finally {
            dispatching.set(false);
        }
    }

    private static void collectTypes(Class<?> type, Set<Class<?>> types) {
        while (type != null) {
            types.add(type);
            for (Class<?> i : type.getInterfaces()) {
                collectTypes(i, types);
            }
            type = type.getSuperclass();
        }
    }
}
