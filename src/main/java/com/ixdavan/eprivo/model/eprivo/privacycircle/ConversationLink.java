/*
 * Persists a link between a conversation subject and the members added to it, as a Realm object
 * keyed by a generated object ID. ConversationLinkMeta is a plain copy that can live outside
 * Realm: it copies the fields and puts the members in an ArrayList, and toConversationLink builds
 * a fresh link back from it. Equality on both classes compares only the object ID and accepts
 * either class on the other side, so a link and its meta copy are equal, and hashCode uses the
 * same ID. matches compares a message's subject, with reply and forward prefixes removed, against
 * the stored subject.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * objectId is the Realm primary key, and membersAdded is a RealmList so the members are persisted
 * with the link.
 */
public class ConversationLink extends RealmObject {
    private static final String TAG = ConversationLink.class.getSimpleName();
    @PrimaryKey
    private String objectId;
    private long creationTime;
    private String subject;
    private RealmList<String> membersAdded;

    /**
     * Each new instance gets a fresh generated ID and an empty member list; toConversationLink
     * then replaces that ID with the copied one.
     */
    public ConversationLink() {
        setObjectId(EprivoMessageUtils.generateObjectId());
        setMembersAdded(new RealmList<>());
    }

    @Override
    public String toString() {
        return TAG + " " +
                DateFormatterUtils.format(getCreationTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS_SSSS) +"\n" +
                "Subject: " + getSubject();
    }

    public boolean matches(EprivoMessage eprivoMessage) {
        // The cleaned message subject is compared with equals, so a match needs the stored subject
        // in the same cleaned form; the message must be non-null.
        return EprivoMessageUtils.clearSubjectReFwd(eprivoMessage.getSubject()).equals(getSubject());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Only the two link classes supply an ID to compare; any other type keeps the initial
        // value of theirId.
        String ourId = getObjectId();
        String theirId = "";
        if (o instanceof ConversationLink) {
            theirId = ((ConversationLink) o).getObjectId();
        } else if (o instanceof ConversationLinkMeta) {
            theirId = ((ConversationLinkMeta) o).getObjectId();
        }
        return ourId.equals(theirId);
    }

    @Override
    public int hashCode() {
        // Hashes only the ID, consistent with equals, so a link and its meta copy with the same ID
        // hash alike.
        return Objects.hash(getObjectId());
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public RealmList<String> getMembersAdded() {
        return membersAdded;
    }

    public void setMembersAdded(RealmList<String> membersAdded) {
        this.membersAdded = membersAdded;
    }

    /**
     * Detached snapshot whose member list is an ordinary ArrayList rather than a RealmList.
     */
    public static class ConversationLinkMeta {
        @PrimaryKey
        private String objectId;
        private long creationTime;
        private String subject;
        private List<String> membersAdded;

        public ConversationLinkMeta(ConversationLink conversationLink) {
            setObjectId(conversationLink.getObjectId());
            setCreationTime(conversationLink.getCreationTime());
            setSubject(conversationLink.getSubject());
            // The members are copied into a new ArrayList, so later changes to the link's
            // RealmList do not show up in the meta.
            setMembersAdded(new ArrayList<>(conversationLink.getMembersAdded()));
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public List<String> getMembersAdded() {
            return membersAdded;
        }

        public void setMembersAdded(List<String> membersAdded) {
            this.membersAdded = membersAdded;
        }

        public ConversationLink toConversationLink() {
            // The constructor assigns a generated ID and an empty RealmList; the next lines
            // overwrite the ID and fill that list, and the new object is not managed by any Realm.
            ConversationLink conversationLink = new ConversationLink();
            conversationLink.setObjectId(getObjectId());
            conversationLink.setCreationTime(getCreationTime());
            conversationLink.setSubject(getSubject());
            // addAll copies the meta's members into the link's own list, so the two objects do not
            // share one list.
            conversationLink.getMembersAdded().addAll(membersAdded);
            return conversationLink;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;

            String ourId = getObjectId();
            String theirId = "";
            if (o instanceof ConversationLink) {
                theirId = ((ConversationLink) o).getObjectId();
            } else if (o instanceof ConversationLinkMeta) {
                theirId = ((ConversationLinkMeta) o).getObjectId();
            }
            return ourId.equals(theirId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(objectId);
        }
    }
}
