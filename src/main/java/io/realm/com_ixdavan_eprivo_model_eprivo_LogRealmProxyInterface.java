/*
 * Realm's proxy for a managed Log implements these, so each call reads or writes the stored
 * object, and writes need an open write transaction. creationTime is a primitive long and cannot
 * be null.
 */
package io.realm;

/**
 * Accessor pairs for the persisted fields of Log; one realmGet$/realmSet$ pair per field,
 * named exactly after the field.
 */
public interface com_ixdavan_eprivo_model_eprivo_LogRealmProxyInterface {
    public long realmGet$creationTime();
    public void realmSet$creationTime(long value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
