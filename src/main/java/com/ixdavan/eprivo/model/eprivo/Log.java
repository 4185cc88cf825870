/*
 * Stores one log entry as a Realm object: a type string, a creation time in epoch milliseconds, a
 * message and optional extra data. The typed constructor stamps the time and fills the fields
 * through the realmSet$ accessors. The public getters and setters also go through
 * realmGet$/realmSet$, so a Realm-managed proxy that overrides those accessors reads and writes
 * stored values instead of the plain fields.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.RealmObject;
import io.realm.com_ixdavan_eprivo_model_eprivo_LogRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Log extends RealmObject implements com_ixdavan_eprivo_model_eprivo_LogRealmProxyInterface {

    private String type;

    private long creationTime;
    private String message;
    private String data;

    /**
     * No-argument constructor Realm needs to create instances; every field stays at its default,
     * so creationTime is 0 until set.
     */
    public Log() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Log(@Type String type, String message, String data) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$type(type);
        realmSet$message(message);
        realmSet$data(data);
        // The time is taken when the object is constructed, not when it is saved.
        realmSet$creationTime(System.currentTimeMillis());
    }

    /**
     * Values meant for the type field; neither the constructor nor setType checks that type is one
     * of them.
     */
    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";
    public static final String HIGHLIGHT = "HIGHLIGHT";



    @Override
    public String toString() {

        // Produces the type, a space, the formatted timestamp, a newline and the message. The
        // Extra line is added only when data is neither null nor empty, so type INFO, message
        // "done" and empty data give just two lines.
        return getType() + " " + DateFormatterUtils.format(getCreationTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS_SSSS) + "\n" + getMessage() + (!TextUtils.isEmpty(getData()) ? "\nExtra: " + getData() : "");

    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public long getCreationTime() {
        return realmGet$creationTime();
    }

    public void setCreationTime(long creationTime) {
        realmSet$creationTime(creationTime);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Override
    public long realmGet$creationTime() {
        return creationTime;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$creationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
