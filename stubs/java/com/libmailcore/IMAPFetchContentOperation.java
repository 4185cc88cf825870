// Stand-in for the com.libmailcore mail library (not served): downloads a whole message or one part of it, as the server holds it.
package com.libmailcore;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import com.sun.mail.iap.ByteArray;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.BODY;

/** Without a part ID the whole message; with one, that section still in its transfer encoding. */
public class IMAPFetchContentOperation extends IMAPOperation {

    private static final int CHUNK = 64 * 1024;

    private final long mUid;
    private final String mPartID;
    private volatile IMAPOperationProgressListener mProgressListener;
    private byte[] mData;

    /**
     * Takes no encoding, so a part comes back as the server stores it, whereas MailCore2's
     * attachment fetch decodes the part by the encoding it is given.
     */
    IMAPFetchContentOperation(IMAPSession session, String folder, long uid, String partID) {
        super(session, folder, 19, null);
        mUid = uid;
        mPartID = partID;
    }

    public void setProgressListener(IMAPOperationProgressListener listener) {
        mProgressListener = listener;
    }

    public byte[] data() {
        return mData;
    }

    @Override
    void main() throws Exception {
        mData = fetch(mSession, mFolder, mUid, mPartID, this);
    }

    private void progress(long current, long maximum) {
        IMAPOperationProgressListener listener = mProgressListener;
        if (listener != null) {
            onMainLooper(() -> {
                if (!isCancelled()) {
                    listener.bodyProgress(current, maximum);
                }
            });
        }
    }

    /** Reads the section in chunks, telling the operation (when one is given) how far it got. */
    static byte[] fetch(IMAPSession session, String path, long uid, String partID, IMAPFetchContentOperation operation) throws Exception {
        IMAPFolder folder = session.open(path, Folder.READ_ONLY);
        try {
            Message message = folder.getMessageByUID(uid);
            if (message == null) {
                throw new MessagingException("No message with UID " + uid + " in " + path);
            }
            String section = partID != null ? partID : "";
            long total = 0;
            if (operation != null) {
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.SIZE);
                profile.add(FetchProfile.Item.CONTENT_INFO);
                folder.fetch(new Message[]{message}, profile);
                total = section.isEmpty() ? message.getSize() : sizeOf(IMAPFetchMessagesOperation.body(message, ""), section);
            }
            int sequenceNumber = message.getMessageNumber();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                int start = out.size();
                BODY body = (BODY) folder.doCommand(p -> p.peekBody(sequenceNumber, section, start, CHUNK));
                ByteArray bytes = body != null ? body.getByteArray() : null;
                if (bytes == null) {
                    break;
                }
                out.write(bytes.getBytes(), bytes.getStart(), bytes.getCount());
                if (operation != null) {
                    if (operation.isCancelled()) {
                        throw new MessagingException("Cancelled");
                    }
                    operation.progress(out.size(), Math.max(total, out.size()));
                }
                if (bytes.getCount() < CHUNK) {
                    break;
                }
            }
            return out.toByteArray();
        } finally {
            IMAPSession.close(folder);
        }
    }

    private static long sizeOf(AbstractPart part, String partID) {
        List<AbstractPart> pending = new ArrayList<>();
        pending.add(part);
        while (!pending.isEmpty()) {
            AbstractPart next = pending.remove(0);
            if (next instanceof IMAPPart && partID.equals(((IMAPPart) next).mPartID)) {
                return ((IMAPPart) next).mSize;
            } else if (next instanceof Multipart) {
                pending.addAll(((Multipart) next).mParts);
            } else if (next instanceof AbstractMessagePart) {
                pending.add(((AbstractMessagePart) next).mMainPart);
            }
        }
        return 0;
    }
}
