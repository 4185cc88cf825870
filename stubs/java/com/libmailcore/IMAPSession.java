// Stand-in for the com.libmailcore mail library (not served): an IMAP account, served through JavaMail's IMAPStore.
package com.libmailcore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.imap.protocol.Status;

/**
 * Operations run one after another on the session's own thread; an IDLE waits on a thread of its
 * own. Connection types: 1 clear, 2 STARTTLS, 4 TLS.
 */
public class IMAPSession {

    private static final String[] CAPABILITIES = {"ACL", "BINARY", "CATENATE", "CHILDREN", "COMPRESS=DEFLATE",
            "CONDSTORE", "ENABLE", "IDLE", "ID", "LITERAL+", "MULTIAPPEND", "NAMESPACE", "QRESYNC", "QUOTA", "SORT",
            "STARTTLS", "THREAD=ORDEREDSUBJECT", "THREAD=REFERENCES", "UIDPLUS", "UNSELECT", "XLIST", "AUTH=ANONYMOUS",
            "AUTH=CRAM-MD5", "AUTH=DIGEST-MD5", "AUTH=EXTERNAL", "AUTH=GSSAPI", "AUTH=KERBEROS_V4", "AUTH=LOGIN",
            "AUTH=NTLM", "AUTH=OTP", "AUTH=PLAIN", "AUTH=SKEY", "AUTH=SRP", "AUTH=XOAUTH2", "XYMHIGHESTMODSEQ", "X-GM-EXT-1"};

    private static final String[] FOLDER_FLAGS = {"\\Marked", "\\Unmarked", "\\Noselect", "\\NoInferiors", "\\Inbox",
            "\\Sent", "\\Flagged", "\\All", "\\Trash", "\\Drafts", "\\Junk", "\\Important", "\\Archive"};

    private static final String[] USER_FLAGS = {"$MDNSent", "$Forwarded", "$SubmitPending", "$Submitted"};

    final ExecutorService mQueue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "IMAPSession");
        thread.setDaemon(true);
        return thread;
    });

    private String mHostname;
    private int mPort;
    private String mUsername;
    private String mPassword;
    private String mOAuth2Token;
    private int mAuthType;
    private int mConnectionType = 1;
    private boolean mCheckCertificate = true;
    private volatile IMAPNamespace mDefaultNamespace;
    private IMAPStore mStore;

    public void setHostname(String hostname) {
        mHostname = hostname;
        disconnect();
    }

    public void setPort(int port) {
        mPort = port;
        disconnect();
    }

    public void setUsername(String username) {
        mUsername = username;
        disconnect();
    }

    public void setPassword(String password) {
        mPassword = password;
        disconnect();
    }

    public void setOAuth2Token(String token) {
        mOAuth2Token = token;
        disconnect();
    }

    public void setAuthType(int authType) {
        mAuthType = authType;
        disconnect();
    }

    public void setConnectionType(int connectionType) {
        mConnectionType = connectionType;
        disconnect();
    }

    public void setCheckCertificateEnabled(boolean enabled) {
        mCheckCertificate = enabled;
        disconnect();
    }

    /** Each operation opens its folder on a connection of its own, so folders are always reached side by side. */
    public void setAllowsFolderConcurrentAccessEnabled(boolean enabled) {
    }

    /** Known once a connection is made. */
    public IMAPNamespace defaultNamespace() {
        return mDefaultNamespace;
    }

    /** JavaMail settings for a protocol ("imap" or "smtp") with the app's connection type, auth type and certificate check. */
    static Properties properties(String protocol, int connectionType, int authType, boolean checkCertificate) {
        String p = protocol + (connectionType == 4 ? "s" : "");
        Properties props = new Properties();
        props.put("mail." + p + ".connectiontimeout", "30000");
        if (connectionType == 2) {
            props.put("mail." + p + ".starttls.enable", "true");
            props.put("mail." + p + ".starttls.required", "true");
        }
        if (!checkCertificate) {
            props.put("mail." + p + ".ssl.trust", "*");
            props.put("mail." + p + ".ssl.checkserveridentity", "false");
        } else {
            props.put("mail." + p + ".ssl.checkserveridentity", "true");
        }
        String mechanism = mechanism(authType);
        if (mechanism != null) {
            props.put("mail." + p + ".auth.mechanisms", mechanism);
            if (!"PLAIN LOGIN DIGEST-MD5 NTLM XOAUTH2".contains(mechanism)) {
                props.put("mail." + p + ".sasl.enable", "true");
                props.put("mail." + p + ".sasl.mechanisms", mechanism);
            }
        }
        return props;
    }

    private static String mechanism(int authType) {
        switch (authType) {
            case AuthType.AuthTypeSASLCRAMMD5: return "CRAM-MD5";
            case AuthType.AuthTypeSASLPlain: return "PLAIN";
            case AuthType.AuthTypeSASLGSSAPI: return "GSSAPI";
            case AuthType.AuthTypeSASLDIGESTMD5: return "DIGEST-MD5";
            case AuthType.AuthTypeSASLLogin: return "LOGIN";
            case AuthType.AuthTypeSASLSRP: return "SRP";
            case AuthType.AuthTypeSASLNTLM: return "NTLM";
            case AuthType.AuthTypeSASLKerberosV4: return "KERBEROS_V4";
            case AuthType.AuthTypeXOAuth2:
            case AuthType.AuthTypeXOAuth2Outlook: return "XOAUTH2";
            default: return null;
        }
    }

    static String secret(int authType, String password, String token) {
        return authType == AuthType.AuthTypeXOAuth2 || authType == AuthType.AuthTypeXOAuth2Outlook ? token : password;
    }

    /** The connected store, logging in again when the connection is gone or the settings changed. */
    synchronized IMAPStore store() throws MessagingException {
        if (mStore == null || !mStore.isConnected()) {
            Session session = Session.getInstance(properties("imap", mConnectionType, mAuthType, mCheckCertificate));
            IMAPStore store = (IMAPStore) session.getStore(mConnectionType == 4 ? "imaps" : "imap");
            store.connect(mHostname, mPort, mUsername, secret(mAuthType, mPassword, mOAuth2Token));
            mStore = store;
            if (mDefaultNamespace == null) {
                mDefaultNamespace = namespaces(store).get(0);
            }
        }
        return mStore;
    }

    synchronized void disconnect() {
        if (mStore != null) {
            try {
                mStore.close();
            } catch (MessagingException e) {
                // the connection is dropped either way
            }
            mStore = null;
        }
    }

    static List<IMAPNamespace> namespaces(IMAPStore store) throws MessagingException {
        List<IMAPNamespace> namespaces = new ArrayList<>();
        for (Folder folder : store.getPersonalNamespaces()) {
            char delimiter = folder.getSeparator();
            String name = folder.getFullName();
            namespaces.add(IMAPNamespace.namespaceWithPrefix(name.isEmpty() ? "" : name + delimiter, delimiter));
        }
        if (namespaces.isEmpty()) {
            namespaces.add(IMAPNamespace.namespaceWithPrefix("", store.getDefaultFolder().getSeparator()));
        }
        return namespaces;
    }

    /** Opens a folder on its own connection; a folder the server lacks fails with code 11. */
    IMAPFolder open(String path, int mode) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) store().getFolder(path);
        folder.open(mode);
        return folder;
    }

    static void close(IMAPFolder folder) {
        try {
            if (folder != null && folder.isOpen()) {
                folder.close(false);
            }
        } catch (MessagingException e) {
            // closing a broken connection
        }
    }

    /** The messages of the folder whose UIDs are in the set. */
    static List<Message> messages(IMAPFolder folder, IndexSet uids) throws MessagingException {
        List<Message> out = new ArrayList<>();
        for (Map.Entry<Long, Long> run : uids.runs.entrySet()) {
            if (run.getKey() > 0xFFFFFFFFL) {
                break;
            }
            for (Message message : folder.getMessagesByUID(run.getKey(), Math.min(run.getValue(), 0xFFFFFFFFL))) {
                if (message != null) {
                    out.add(message);
                }
            }
        }
        return out;
    }

    static int flagsOf(Flags flags) {
        int mask = 0;
        mask |= flags.contains(Flags.Flag.SEEN) ? MessageFlag.MessageFlagSeen : 0;
        mask |= flags.contains(Flags.Flag.ANSWERED) ? MessageFlag.MessageFlagAnswered : 0;
        mask |= flags.contains(Flags.Flag.FLAGGED) ? MessageFlag.MessageFlagFlagged : 0;
        mask |= flags.contains(Flags.Flag.DELETED) ? MessageFlag.MessageFlagDeleted : 0;
        mask |= flags.contains(Flags.Flag.DRAFT) ? MessageFlag.MessageFlagDraft : 0;
        for (int i = 0; i < USER_FLAGS.length; i++) {
            mask |= flags.contains(USER_FLAGS[i]) ? MessageFlag.MessageFlagMDNSent << i : 0;
        }
        return mask;
    }

    static Flags flagsFor(int mask) {
        Flags flags = new Flags();
        if ((mask & MessageFlag.MessageFlagSeen) != 0) flags.add(Flags.Flag.SEEN);
        if ((mask & MessageFlag.MessageFlagAnswered) != 0) flags.add(Flags.Flag.ANSWERED);
        if ((mask & MessageFlag.MessageFlagFlagged) != 0) flags.add(Flags.Flag.FLAGGED);
        if ((mask & MessageFlag.MessageFlagDeleted) != 0) flags.add(Flags.Flag.DELETED);
        if ((mask & MessageFlag.MessageFlagDraft) != 0) flags.add(Flags.Flag.DRAFT);
        for (int i = 0; i < USER_FLAGS.length; i++) {
            if ((mask & (MessageFlag.MessageFlagMDNSent << i)) != 0) flags.add(USER_FLAGS[i]);
        }
        return flags;
    }

    /** Logs in afresh. */
    public IMAPOperation checkAccountOperation() {
        return new IMAPOperation(this, null, 1, op -> {
            disconnect();
            store();
        });
    }

    public IMAPCapabilityOperation capabilityOperation() {
        return new IMAPCapabilityOperation(this, op -> {
            IMAPStore store = store();
            IndexSet capabilities = new IndexSet();
            for (int i = 0; i < CAPABILITIES.length; i++) {
                if (store.hasCapability(CAPABILITIES[i])) {
                    capabilities.addIndex(i);
                }
            }
            ((IMAPCapabilityOperation) op).mCapabilities = capabilities;
        });
    }

    public IMAPFetchNamespaceOperation fetchNamespaceOperation() {
        return new IMAPFetchNamespaceOperation(this, op -> {
            List<IMAPNamespace> namespaces = namespaces(store());
            mDefaultNamespace = namespaces.get(0);
            ((IMAPFetchNamespaceOperation) op).mNamespaces = namespaces;
        });
    }

    public IMAPFetchFoldersOperation fetchAllFoldersOperation() {
        return folders(false);
    }

    public IMAPFetchFoldersOperation fetchSubscribedFoldersOperation() {
        return folders(true);
    }

    private IMAPFetchFoldersOperation folders(boolean subscribed) {
        return new IMAPFetchFoldersOperation(this, op -> {
            Folder root = store().getDefaultFolder();
            List<com.libmailcore.IMAPFolder> folders = new ArrayList<>();
            for (Folder listed : subscribed ? root.listSubscribed("*") : root.list("*")) {
                IMAPFolder imapFolder = (IMAPFolder) listed;
                int flags = 0;
                for (String attribute : imapFolder.getAttributes()) {
                    for (int i = 0; i < FOLDER_FLAGS.length; i++) {
                        flags |= FOLDER_FLAGS[i].equalsIgnoreCase(attribute) ? 1 << i : 0;
                    }
                }
                // The folder RFC 3501 names INBOX is the inbox even where the server flags nothing.
                flags |= "INBOX".equalsIgnoreCase(imapFolder.getFullName()) ? 16 : 0;
                folders.add(new com.libmailcore.IMAPFolder(imapFolder.getFullName(), imapFolder.getSeparator(), flags));
            }
            ((IMAPFetchFoldersOperation) op).mFolders = folders;
        });
    }

    public IMAPOperation createFolderOperation(String path) {
        return new IMAPOperation(this, path, 14, op -> {
            if (!store().getFolder(path).create(Folder.HOLDS_MESSAGES)) {
                throw new MessagingException("Unable to create folder " + path);
            }
        });
    }

    public IMAPOperation deleteFolderOperation(String path) {
        return new IMAPOperation(this, path, 13, op -> {
            if (!store().getFolder(path).delete(false)) {
                throw new MessagingException("Unable to delete folder " + path);
            }
        });
    }

    public IMAPOperation subscribeFolderOperation(String path) {
        return new IMAPOperation(this, path, 15, op -> store().getFolder(path).setSubscribed(true));
    }

    public IMAPOperation unsubscribeFolderOperation(String path) {
        return new IMAPOperation(this, path, 15, op -> store().getFolder(path).setSubscribed(false));
    }

    public IMAPFolderStatusOperation folderStatusOperation(String path) {
        return new IMAPFolderStatusOperation(this, path, op -> {
            IMAPFolder folder = (IMAPFolder) store().getFolder(path);
            if (!folder.exists()) {
                throw new FolderNotFoundException(folder);
            }
            boolean condstore = store().hasCapability("CONDSTORE");
            Status status = (Status) folder.doCommand(p -> p.status(path, condstore
                    ? new String[]{"MESSAGES", "RECENT", "UIDNEXT", "UIDVALIDITY", "UNSEEN", "HIGHESTMODSEQ"}
                    : new String[]{"MESSAGES", "RECENT", "UIDNEXT", "UIDVALIDITY", "UNSEEN"}));
            IMAPFolderStatus result = new IMAPFolderStatus();
            result.mMessageCount = status.total;
            result.mRecentCount = status.recent;
            result.mUidNext = status.uidnext;
            result.mUidValidity = status.uidvalidity;
            result.mUnseenCount = status.unseen;
            result.mHighestModSeqValue = Math.max(status.highestmodseq, 0);
            ((IMAPFolderStatusOperation) op).mStatus = result;
        });
    }

    /** What selecting the folder tells of it. */
    public IMAPFolderInfoOperation folderInfoOperation(String path) {
        return new IMAPFolderInfoOperation(this, path, op -> {
            IMAPFolder folder = open(path, Folder.READ_ONLY);
            try {
                IMAPFolderStatus info = new IMAPFolderStatus();
                info.mMessageCount = folder.getMessageCount();
                info.mUidNext = folder.getUIDNext();
                info.mUidValidity = folder.getUIDValidity();
                info.mHighestModSeqValue = store().hasCapability("CONDSTORE") ? folder.getHighestModSeq() : 0;
                ((IMAPFolderInfoOperation) op).mInfo = info;
            } finally {
                close(folder);
            }
        });
    }

    public IMAPOperation expungeOperation(String path) {
        return new IMAPOperation(this, path, 18, op -> {
            IMAPFolder folder = open(path, Folder.READ_WRITE);
            try {
                folder.expunge();
            } finally {
                close(folder);
            }
        });
    }

    public IMAPFetchMessagesOperation fetchMessagesByUIDOperation(String path, int kind, IndexSet uids) {
        return new IMAPFetchMessagesOperation(this, path, kind, uids, 0);
    }

    /** With CONDSTORE, only the messages changed since modseq. */
    public IMAPFetchMessagesOperation syncMessagesByUIDOperation(String path, int kind, IndexSet uids, long modseq) {
        return new IMAPFetchMessagesOperation(this, path, kind, uids, modseq);
    }

    public IMAPFetchContentOperation fetchMessageAttachmentByUIDOperation(String path, long uid, String partID, int encoding) {
        // The encoding argument is not passed on here, unlike MailCore2, which uses it as the
        // part's transfer encoding to decode the fetched data.
        return new IMAPFetchContentOperation(this, path, uid, partID);
    }

    public IMAPFetchContentOperation fetchMessageAttachmentByUIDOperation(String path, long uid, String partID, int encoding, boolean urgent) {
        // Both encoding and urgent are dropped in this stub; in MailCore2 an urgent fetch is run
        // on a separate connection instead of waiting behind the session's other operations.
        return new IMAPFetchContentOperation(this, path, uid, partID);
    }

    public IMAPAppendMessageOperation appendMessageOperation(String path, byte[] data, int flags) {
        return new IMAPAppendMessageOperation(this, path, data, flags, null);
    }

    public IMAPAppendMessageOperation appendMessageOperation(String path, byte[] data, int flags, List<String> customFlags) {
        return new IMAPAppendMessageOperation(this, path, data, flags, customFlags);
    }

    public IMAPCopyMessagesOperation copyMessagesOperation(String path, IndexSet uids, String destination) {
        return new IMAPCopyMessagesOperation(this, path, uids, destination);
    }

    public IMAPMoveMessagesOperation moveMessagesOperation(String path, IndexSet uids, String destination) {
        return new IMAPMoveMessagesOperation(this, path, uids, destination);
    }

    /** kind 0 adds the flags, 1 removes them, 2 sets exactly them. */
    public IMAPOperation storeFlagsByUIDOperation(String path, IndexSet uids, int kind, int flags) {
        return new IMAPOperation(this, path, 23, op -> {
            String set = uids.toImapString();
            if (set.isEmpty()) {
                return;
            }
            StringBuilder list = new StringBuilder();
            Flags wanted = flagsFor(flags);
            for (Flags.Flag flag : wanted.getSystemFlags()) {
                list.append(list.length() > 0 ? " " : "").append(systemFlagName(flag));
            }
            for (String flag : wanted.getUserFlags()) {
                list.append(list.length() > 0 ? " " : "").append(flag);
            }
            String item = kind == 0 ? "+FLAGS.SILENT" : kind == 1 ? "-FLAGS.SILENT" : "FLAGS.SILENT";
            IMAPFolder folder = open(path, Folder.READ_WRITE);
            try {
                folder.doCommand(p -> {
                    p.simpleCommand("UID STORE " + set + " " + item + " (" + list + ")", null);
                    return null;
                });
            } finally {
                close(folder);
            }
        });
    }

    private static String systemFlagName(Flags.Flag flag) {
        if (flag == Flags.Flag.SEEN) return "\\Seen";
        if (flag == Flags.Flag.ANSWERED) return "\\Answered";
        if (flag == Flags.Flag.FLAGGED) return "\\Flagged";
        if (flag == Flags.Flag.DELETED) return "\\Deleted";
        return "\\Draft";
    }

    public IMAPSearchOperation searchOperation(String path, IMAPSearchExpression expression) {
        return new IMAPSearchOperation(this, path, expression);
    }

    /** Ends when the folder changes, at once when it already holds a UID above lastKnownUID. */
    public IMAPIdleOperation idleOperation(String path, long lastKnownUID) {
        return new IMAPIdleOperation(this, path, lastKnownUID);
    }

    /** Downloads the message and gives the text of its body. */
    public IMAPMessageRenderingOperation plainTextBodyRenderingOperation(IMAPMessage message, String path, boolean stripWhitespace) {
        return new IMAPMessageRenderingOperation(this, path, op -> {
            byte[] data = IMAPFetchContentOperation.fetch(this, path, message.uid(), null, null);
            ((IMAPMessageRenderingOperation) op).mResult = MessageParser.messageParserWithData(data).plainTextBodyRendering(stripWhitespace);
        });
    }
}
