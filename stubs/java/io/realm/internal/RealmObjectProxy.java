// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the store keeps model objects as they
// are, so no object is ever a proxy and nothing implements this.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
