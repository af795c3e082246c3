// Small stand-in for outside code that cannot be had here (the Firebase Realtime Database
// client), written from its callers. A snapshot wraps one JSON element (null when the path is
// missing); values are mapped to classes with Gson, so field names are the JSON keys.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    /**
     * Firebase key order: keys that are 32-bit integers first, by value, then the other keys as
     * plain strings.
     */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return Integer.compare(x, y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The children in key order; a JSON array's elements have keys "0", "1", ... (nulls skipped). */
    public Iterable<DataSnapshot> getChildren() {
        Map<String, JsonElement> children = new TreeMap<>(KEY_ORDER);
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                children.put(e.getKey(), e.getValue());
            }
        } else if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                children.put(String.valueOf(i), array.get(i));
            }
        }
        List<DataSnapshot> list = new ArrayList<>();
        for (JsonElement child : children.values()) {
            if (child != null && !child.isJsonNull()) {
                list.add(new DataSnapshot(child));
            }
        }
        return list;
    }

    /** This snapshot's JSON mapped to the class with Gson, or null for a missing path. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return new Gson().fromJson(value, valueType);
    }

    /** The key as a 32-bit integer in canonical form ("7", "-3", not "07"), else null. */
    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
