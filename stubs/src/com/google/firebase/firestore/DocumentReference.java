// Stand-in for a Cloud Firestore document reference (see FirebaseFirestore): a document exists
// when firestore_documents.properties (shipped with the stand-ins) names its path, and its fields
// are the JSON object given there (nested objects and arrays as maps and lists); every other
// read finds no document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(read(path)));
    }

    private static Map<String, Object> read(String path) {
        Properties documents = new Properties();
        try (InputStream in = DocumentReference.class.getResourceAsStream("/firestore_documents.properties")) {
            if (in != null) documents.load(in);
        } catch (Exception e) {
            return null;
        }
        String json = documents.getProperty(path);
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> data = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, plain(object.get(key)));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    // Nested objects and arrays come back as maps and lists, as the real store gives them.
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        return value;
    }
}
