/*
 * Persists a named, typed group of EprivoContactEntry members as a Realm object keyed by eprivoID,
 * with cloneGroup producing a new object from an existing one.
 */
package com.ixdavan.eprivo.model.eprivo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PrivateGroup extends RealmObject {

    // attributes
    @PrimaryKey private String eprivoID;
    private String name;
    private String type;
    private RealmList<EprivoContactEntry> members;

    public PrivateGroup() {
    }

    /**
     * Copies each field of this group into a new PrivateGroup.
     */
    public PrivateGroup cloneGroup() {
        // Created with the plain constructor, so the copy is not managed by Realm until it is
        // added to a realm.
        PrivateGroup group = new PrivateGroup();
        group.setEprivoID(this.getEprivoID());
        group.setName(this.getName());
        group.setType(this.getType());
        // Passes the same list reference, so the clone and the source share one members list
        // rather than two.
        group.setMembers(this.getMembers());
        return group;
    }

    // getter & setters

    public String getEprivoID() {
        return eprivoID;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<EprivoContactEntry> getMembers() {
        return members;
    }

    public void setMembers(RealmList<EprivoContactEntry> members) {
        this.members = members;
    }
}
