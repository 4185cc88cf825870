// Stand-in for Realm's io.realm.DefaultCompactOnLaunchCallback: the in-memory store has no file
// to compact, so the callback is only carried by the configuration.
package io.realm;

public class DefaultCompactOnLaunchCallback {
}
