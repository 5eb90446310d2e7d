/*
 * Typed getters and setters over one private preferences file, plus object storage. putObject runs
 * Java serialisation and stores the bytes as single-line Base64 text, and getObject decodes and
 * deserialises them. Missing keys read as false, 0, "0" or null. Every write uses apply(), so a
 * following read in the same process already sees the new value.
 */
package com.valrira.sseesprint.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's small key-value cache, kept in the SharedPreferences file "cache". Objects are stored
 * as Base64 text of their Java serialisation, so they must be Serializable.
 */
public class CacheUtils {

    private static final String NAME = "cache";

    /**
     * Every call looks the file up by name; there is no field holding it.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false, so "never set" and "set to false" cannot be told apart.
        return getSp(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, in the same way.
        return getSp(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * "0" stands for "not set", so callers can compare without a null check.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "0");
    }

    /**
     * A null object removes the key.
     */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the stream's buffered bytes into bos before they are read.
            oos.close();
            // NO_WRAP keeps the text on one line; getObject decodes it with the same flag.
            String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            getSp(context).edit().putString(key, text).apply();
        } catch (IOException e) {
            // A non-serialisable object raises NotSerializableException, an IOException, which
            // surfaces here naming the object's class.
            throw new IllegalArgumentException("Cannot cache " + object.getClass().getName(), e);
        }
    }

    /**
     * The stored object, or null when nothing readable is stored under the key.
     */
    public static Object getObject(Context context, String key) {
        String text = getSp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            // Corrupt bytes and classes that cannot be found both read as "nothing stored".
            return null;
        }
    }
}
