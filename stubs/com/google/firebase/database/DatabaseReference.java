// Small stand-in for outside code that cannot be had here (the Firebase Realtime Database
// client), written from its callers. Each listener reads the JSON file named by the system
// property firebase.database.file when it is added, and gets one call on the main looper:
// onDataChange with the snapshot at this path (empty when the path is missing), or
// onCancelled when the property is unset or the file cannot be read. There are no live updates.
// A listener removed from its path before that call gets none.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    static final String FILE_PROPERTY = "firebase.database.file";

    /** The paths at which each listener is registered; a call is made only while it is. */
    private static final Map<ValueEventListener, Set<String>> REGISTERED = new WeakHashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Nothing to cache here: the file is read afresh for every listener. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        REGISTERED.computeIfAbsent(listener, l -> new HashSet<>()).add(path);
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            final DatabaseError error = new DatabaseError("System property " + FILE_PROPERTY + " is not set");
            post(listener, () -> listener.onCancelled(error));
            return listener;
        }
        JsonElement root;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError("Cannot read " + file + ": " + e);
            post(listener, () -> listener.onCancelled(error));
            return listener;
        }
        final DataSnapshot snapshot = new DataSnapshot(walk(root, path));
        post(listener, () -> listener.onDataChange(snapshot));
        return listener;
    }

    /** With no live updates, a value listener too gets one call: the value at this path. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    /** The listener gets no further call for this path. */
    public void removeEventListener(ValueEventListener listener) {
        Set<String> paths = REGISTERED.get(listener);
        if (paths != null) {
            paths.remove(path);
        }
    }

    /** Makes the call on the main looper, if the listener is still registered here by then. */
    private void post(ValueEventListener listener, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Set<String> paths = REGISTERED.get(listener);
            if (paths != null && paths.contains(path)) {
                call.run();
            }
        });
    }

    /** The element at the slash-separated path, or null when any part of it is missing. */
    private static JsonElement walk(JsonElement node, String path) {
        for (String part : path.split("/")) {
            if (part.isEmpty() || node == null) {
                continue;
            }
            if (node.isJsonObject()) {
                node = node.getAsJsonObject().get(part);
            } else if (node.isJsonArray()) {
                JsonArray array = node.getAsJsonArray();
                int index;
                try {
                    index = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    index = -1;
                }
                node = index >= 0 && index < array.size() ? array.get(index) : null;
            } else {
                node = null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }
}
