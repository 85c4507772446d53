/* Stand-in for the Firebase Query; not the vendor's library. Reads the JSON file named by system
 * property "firebase.database.file" anew at every read; listeners are called on the main looper. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Query {
    final String path;
    private final String orderKey;
    private final int limit;

    Query(String path, String orderKey, int limit) {
        this.path = path;
        this.orderKey = orderKey;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, limit);
    }

    public Query limitToLast(int n) {
        return new Query(path, orderKey, n);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object r;
        try {
            // Reads the file on the caller's thread at call time, and only the callback waits for
            // the main looper; Firebase reads in the background.
            r = read();
        } catch (Exception e) {
            // Any read or parse failure, such as a missing file or bad JSON, goes to onCancelled;
            // Firebase cancels only when the server refuses the read, such as a permission denial.
            r = new DatabaseError(e.toString());
        }
        final Object result = r;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof DatabaseError) {
                    listener.onCancelled((DatabaseError) result);
                } else {
                    listener.onDataChange((DataSnapshot) result);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot read() throws Exception {
        String file = System.getProperty("firebase.database.file");
        Object node = file == null ? null
                : toJava(new JSONTokener(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8")).nextValue());
        String key = null;
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                key = s;
                node = node instanceof Map ? ((Map<String, Object>) node).get(s) : null;
            }
        }
        if (!(node instanceof Map)) {
            return new DataSnapshot(key, node);
        }
        final Map<String, Object> map = (Map<String, Object>) node;
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Object x = orderValue(map.get(a));
                Object y = orderValue(map.get(b));
                int c = rank(x) - rank(y);
                if (c == 0 && x instanceof Number) {
                    c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                } else if (c == 0 && x != null) {
                    c = x.toString().compareTo(y.toString());
                }
                // Ties fall back to plain text order of the keys, and so does every pair when no
                // child key is set, so "10" comes before "9"; Firebase puts keys that are integers
                // first, in numeric order.
                return c != 0 ? c : a.compareTo(b);
            }
        });
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : keys.subList(Math.max(0, keys.size() - limit), keys.size())) {
            out.put(k, map.get(k));
        }
        return new DataSnapshot(key, out.isEmpty() ? null : out);
    }

    private Object orderValue(Object child) {
        return orderKey != null && child instanceof Map ? ((Map<?, ?>) child).get(orderKey) : null;
    }

    /** Order: missing, booleans, numbers, strings, objects. */
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Map ? 4 : 3;
    }

    /** JSON to String/Long/Double/Boolean/Map sorted by key; empty objects become null. */
    private static Object toJava(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new TreeMap<String, Object>();
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext();) {
                String k = it.next();
                Object c = toJava(((JSONObject) v).get(k));
                if (c != null) {
                    m.put(k, c);
                }
            }
            return m.isEmpty() ? null : m;
        }
        if (v instanceof Integer || v instanceof Long) {
            return ((Number) v).longValue();
        }
        return v instanceof Number ? (Object) ((Number) v).doubleValue() : v == JSONObject.NULL ? null : v;
    }
}
