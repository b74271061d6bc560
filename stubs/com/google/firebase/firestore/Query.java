// Stand-in for the Cloud Firestore client (a local document store, see FirebaseFirestore): a
// collection's documents in an order. As in Firestore, orderBy leaves out documents without the
// field, and ties go by document id.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore store;
    final String collection;
    private final String field;
    private final Direction direction;

    Query(FirebaseFirestore store, String collection, String field, Direction direction) {
        this.store = store;
        this.collection = collection;
        this.field = field;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(store, collection, field, direction);
    }

    /**
     * Reads up to count documents from position start on, in this query's order, each bound as
     * type. Blocks on the disk: call it off the main thread (the paging adapter does).
     */
    public <T> List<T> load(int start, int count, Class<T> type) throws IOException {
        List<Map.Entry<String, JsonElement>> docs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : store.read(collection).entrySet()) {
            if (field == null || value(e) != null) docs.add(e);
        }
        Collections.sort(docs, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int c = field == null ? 0 : compareValues(value(a), value(b));
                if (direction == Direction.DESCENDING) c = -c;
                return c != 0 ? c : a.getKey().compareTo(b.getKey());
            }
        });
        List<T> page = new ArrayList<>();
        for (int i = start; i < docs.size() && i < start + count; i++) {
            page.add(FirebaseFirestore.GSON.fromJson(docs.get(i).getValue(), type));
        }
        return page;
    }

    private JsonPrimitive value(Map.Entry<String, JsonElement> doc) {
        if (!doc.getValue().isJsonObject()) return null;
        JsonElement v = ((JsonObject) doc.getValue()).get(field);
        return v != null && v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
    }

    /** Booleans before numbers before strings, as Firestore orders mixed types. */
    private static int compareValues(JsonPrimitive a, JsonPrimitive b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a.isBoolean()) return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
        if (a.isNumber()) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    private static int rank(JsonPrimitive p) {
        return p.isBoolean() ? 0 : p.isNumber() ? 1 : 2;
    }
}
