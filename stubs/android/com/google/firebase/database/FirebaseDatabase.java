/*
 * Stand-in for the Firebase Realtime Database (not served by any registry here): a small working
 * database held in the app's process. It keeps one tree of values, writes objects through their
 * getters, reads them back through their setters, and tells the listeners of every node that a
 * write touches, on the main thread, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private final TreeMap<String, Object> mRoot = new TreeMap<>();
    private final List<Registration> mRegistrations = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // ---- tree ----

    static String join(String parent, String child) {
        StringBuilder sb = new StringBuilder(parent);
        for (String segment : child.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    synchronized Object read(String path) {
        Object node = mRoot;
        if (path.isEmpty()) return copy(node);
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        // Keys are not checked here; Firebase throws a DatabaseException for a path holding '.',
        // '#', '$', '[' or ']'.
        String[] segments = path.split("/");
        TreeMap<String, Object> node = mRoot;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = node.get(segments[i]);
            if (!(child instanceof TreeMap)) {
                child = new TreeMap<String, Object>();
                node.put(segments[i], child);
            }
            node = (TreeMap<String, Object>) child;
        }
        Object tree = toTree(value);
        if (tree == null) {
            node.remove(segments[segments.length - 1]);
        } else {
            node.put(segments[segments.length - 1], tree);
        }
    }

    /** Tells every listener whose node lies on, above or below one of the written paths. */
    synchronized void changed(Collection<String> paths) {
        for (Registration registration : new ArrayList<>(mRegistrations)) {
            for (String path : paths) {
                if (related(registration.path, path)) {
                    dispatch(registration);
                    break;
                }
            }
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /**
     * Nothing here ever calls onCancelled; Firebase calls it when the server refuses the read.
     */
    synchronized void register(DatabaseReference ref, Object listener, boolean child, boolean once) {
        Registration registration = new Registration(ref, listener, child);
        if (!once) mRegistrations.add(registration);
        dispatch(registration);
    }

    synchronized void unregister(Object listener, boolean child) {
        for (int i = mRegistrations.size() - 1; i >= 0; i--) {
            Registration registration = mRegistrations.get(i);
            if (registration.listener == listener && registration.child == child) mRegistrations.remove(i);
        }
    }

    private void dispatch(final Registration registration) {
        final Object now = read(registration.path);
        if (!registration.child) {
            final ValueEventListener listener = (ValueEventListener) registration.listener;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(registration.ref, now));
                }
            });
            return;
        }
        // Child listeners get the difference between what they saw last and what is there now.
        final ChildEventListener listener = (ChildEventListener) registration.listener;
        final Map<?, ?> before = registration.seen;
        final Map<?, ?> after = now instanceof Map ? (Map<?, ?>) now : new TreeMap<String, Object>();
        registration.seen = after;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object key : before.keySet()) {
                    if (!after.containsKey(key)) {
                        listener.onChildRemoved(snapshot(registration.ref, key, before));
                    }
                }
                String previous = null;
                for (Object key : after.keySet()) {
                    if (!before.containsKey(key)) {
                        listener.onChildAdded(snapshot(registration.ref, key, after), previous);
                    } else if (!before.get(key).equals(after.get(key))) {
                        listener.onChildChanged(snapshot(registration.ref, key, after), previous);
                    }
                    previous = (String) key;
                }
            }
        });
    }

    private static DataSnapshot snapshot(DatabaseReference parent, Object key, Map<?, ?> children) {
        return new DataSnapshot(parent.child((String) key), children.get(key));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    // ---- objects to and from the tree ----

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            return (value instanceof Double || value instanceof Float) ? (Object) number.doubleValue() : (Object) number.longValue();
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                // Non-string keys are written as their String.valueOf here; Firebase throws a
                // DatabaseException for a map whose keys are not strings.
                if (child != null) tree.put(String.valueOf(entry.getKey()), child);
            }
            return tree;
        }
        // Only public get and is methods are written here; Firebase also writes public fields and
        // skips those marked @Exclude.
        for (Method method : value.getClass().getMethods()) {
            String name = property(method, "get", "is");
            if (name == null || method.getParameterTypes().length != 0 || method.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            try {
                Object child = toTree(method.invoke(value));
                if (child != null) tree.put(name, child);
            } catch (Exception e) {
                throw new DatabaseException("Cannot write " + name + ": " + e);
            }
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object data, Class<T> type) {
        if (data == null) return null;
        if (type == Object.class || type.isInstance(data)) return (T) data;
        if (data instanceof Number) {
            Number number = (Number) data;
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(number.intValue());
            if (type == Long.class || type == long.class) return (T) Long.valueOf(number.longValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(number.doubleValue());
        }
        if (type == Boolean.class || type == boolean.class || type == String.class || !(data instanceof Map)) {
            throw new DatabaseException("Cannot read " + data + " as " + type.getName());
        }
        try {
            T object = type.newInstance();
            Map<?, ?> map = (Map<?, ?>) data;
            // Only setters are filled here; Firebase also sets matching public fields.
            for (Method method : type.getMethods()) {
                String name = property(method, "set");
                if (name != null && method.getParameterTypes().length == 1 && map.containsKey(name)
                        && !Modifier.isStatic(method.getModifiers())) {
                    method.invoke(object, fromTree(map.get(name), method.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (DatabaseException e) {
            throw e;
        } catch (Exception e) {
            throw new DatabaseException("Cannot read " + type.getName() + ": " + e);
        }
    }

    private static String property(Method method, String... prefixes) {
        String name = method.getName();
        for (String prefix : prefixes) {
            if (name.startsWith(prefix) && name.length() > prefix.length() && !name.equals("getClass")) {
                return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
            }
        }
        return null;
    }

    private static class Registration {
        final DatabaseReference ref;
        final String path;
        final Object listener;
        final boolean child;
        Map<?, ?> seen = new TreeMap<String, Object>();

        Registration(DatabaseReference ref, Object listener, boolean child) {
            this.ref = ref;
            this.path = ref.getPath();
            this.listener = listener;
            this.child = child;
        }
    }
}
