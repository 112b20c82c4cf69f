package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The API server stand-in's memory (see ApiServer): named tables of JSON rows, the bytes of stored files, the doctors' access tokens and the
 * verification codes it has issued. Kept for the life of the run; every method is synchronized because the server
 * answers on several threads.
 */
public final class Store {

    private final Map<String, Table> tables = new LinkedHashMap<>();
    /** live token -> doctor id */
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** token no longer accepted -> the code its requests get (40001 ended, 40002 replaced by a login elsewhere) */
    private final Map<String, Integer> endedTokens = new LinkedHashMap<>();
    /** verifyid -> the text of the picture code */
    private final Map<String, String> imageCodes = new LinkedHashMap<>();
    private String lastVerifyId;
    /** phone or e-mail -> the code "sent by SMS" */
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * The digits of the picture and SMS codes and of the access tokens: the same sequence on each run (seed
     * api.codes.seed, default 1), so a person can run the start command once, read the codes and tokens it prints,
     * and run the same steps again typing them (another user's requests carry the token their login answered).
     */
    private final java.util.Random codes = new java.util.Random(Long.getLong("api.codes.seed", 1L));
    /** The bytes of each stored file, by its id in table "files" (uploads and a team's picture). */
    public final Map<Integer, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    /** The table of that name, created empty on first use. */
    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    // ---------------------------------------------------------------- tokens

    /**
     * The doctor's token after a login: the client's own old token when it is still live (the same device logs in
     * again and keeps it), else a new one. The doctor's other live tokens stop being accepted, with 40002 (logged
     * in elsewhere): one account is logged in on one device.
     */
    public synchronized String issueToken(int doctorId, String oldToken) {
        String token = oldToken != null && Integer.valueOf(doctorId).equals(tokens.get(oldToken)) ? oldToken
                : codeDigits(8) + "-" + Long.toHexString(codes.nextLong());
        tokens.entrySet().removeIf(e -> {
            if (e.getValue() != doctorId || e.getKey().equals(token)) return false;
            endedTokens.put(e.getKey(), 40002);
            return true;
        });
        tokens.put(token, doctorId);
        return token;
    }

    /** The token is no longer accepted (logout). */
    public synchronized void endToken(String token) {
        if (tokens.remove(token) != null) endedTokens.put(token, 40001);
    }

    /** The doctor the token belongs to; throws Fail 40001 for an unknown or ended token, 40002 for a replaced one. */
    public synchronized int doctorIdForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id != null) return id;
        Integer code = token == null ? null : endedTokens.get(token);
        if (code != null && code == 40002) throw new ApiServer.Fail(40002, "账号已在其他设备登录");
        throw new ApiServer.Fail(40001, "登录已失效，请重新登录");
    }

    /** 0 for a live token, the code its requests get for an ended one, null for a token never issued. */
    public synchronized Integer tokenState(String token) {
        if (tokens.containsKey(token)) return 0;
        return endedTokens.get(token);
    }

    // ---------------------------------------------------------------- verification codes

    /** A new picture code under a new verifyid; returns the verifyid. */
    public synchronized String newImageCode() {
        String verifyId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        imageCodes.put(verifyId, codeDigits(4));
        lastVerifyId = verifyId;
        return verifyId;
    }

    /** The picture code shown under verifyid (null when there is none). */
    public synchronized String imageCode(String verifyId) {
        return verifyId == null ? null : imageCodes.get(verifyId);
    }

    /** The verifyid of the picture code issued last. */
    public synchronized String lastVerifyId() {
        return lastVerifyId;
    }

    /** The picture code issued last (what a person reads off the picture). */
    public synchronized String lastImageCode() {
        return imageCode(lastVerifyId);
    }

    /** Checks a typed picture code; a picture code is good for one try. */
    public synchronized boolean takeImageCode(String verifyId, String typed) {
        String code = verifyId == null ? null : imageCodes.remove(verifyId);
        return code != null && code.equalsIgnoreCase(typed == null ? "" : typed.trim());
    }

    /** A new code "sent by SMS" to the phone (or e-mail); replaces any earlier one. */
    public synchronized String newSmsCode(String target) {
        String code = codeDigits(6);
        smsCodes.put(target, code);
        return code;
    }

    /** The last code sent to the target, as a person reads it off the phone (null when none). */
    public synchronized String smsCode(String target) {
        return smsCodes.get(target);
    }

    public synchronized boolean checkSmsCode(String target, String typed) {
        return typed != null && Objects.equals(smsCodes.get(target), typed.trim());
    }

    /** The code did its work (registration, password retrieval) and is not accepted again. */
    public synchronized void useSmsCode(String target) {
        smsCodes.remove(target);
    }

    private String codeDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(codes.nextInt(10));
        return b.toString();
    }

    /** Rows (JSON objects) under ids 1, 2, 3 ... kept in insertion order. */
    public static final class Table {
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        /** Stores the row under a new id, written into its "id" field; returns the id. */
        public synchronized int insert(JsonObject row) {
            int id = nextId++;
            row.addProperty("id", id);
            rows.put(id, row);
            return id;
        }

        /** The stored row (the live object: changes to it are kept), or null. */
        public synchronized JsonObject get(int id) {
            return rows.get(id);
        }

        public synchronized JsonObject remove(int id) {
            return rows.remove(id);
        }

        /** Every row, in insertion order. */
        public synchronized JsonArray all() {
            JsonArray a = new JsonArray();
            for (JsonObject o : rows.values()) a.add(o);
            return a;
        }

        /** The rows whose field has that value (compared as text, so 5 matches "5"). */
        public synchronized JsonArray where(String field, Object value) {
            JsonArray a = new JsonArray();
            for (JsonObject o : rows.values()) if (matches(o, field, value)) a.add(o);
            return a;
        }

        /** The first row whose field has that value, or null. */
        public synchronized JsonObject first(String field, Object value) {
            for (JsonObject o : rows.values()) if (matches(o, field, value)) return o;
            return null;
        }

        public synchronized int size() {
            return rows.size();
        }

        private static boolean matches(JsonObject o, String field, Object value) {
            JsonElement e = o.get(field);
            if (e == null || e.isJsonNull()) return value == null;
            return value != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
        }
    }
}
