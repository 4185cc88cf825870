// Stand-in for the com.libmailcore mail library (not served): stores a message in a folder (APPEND).
package com.libmailcore;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import javax.mail.Flags;
import javax.mail.FolderNotFoundException;

import com.sun.mail.iap.Literal;
import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;

public class IMAPAppendMessageOperation extends IMAPOperation {

    private final byte[] mData;
    private final int mFlags;
    private final List<String> mCustomFlags;
    private Date mDate;
    private long mCreatedUID;

    IMAPAppendMessageOperation(IMAPSession session, String folder, byte[] data, int flags, List<String> customFlags) {
        super(session, folder, 16, null);
        mData = data;
        mFlags = flags;
        mCustomFlags = customFlags;
    }

    /** The message's internal date on the server; without it the server takes the time of the append. */
    public void setDate(Date date) {
        mDate = date;
    }

    public Date date() {
        return mDate;
    }

    /** The UID the server gave the message (0 where it does not tell, without UIDPLUS). */
    public long createdUID() {
        return mCreatedUID;
    }

    @Override
    void main() throws Exception {
        IMAPFolder folder = (IMAPFolder) mSession.store().getFolder(mFolder);
        if (!folder.exists()) {
            throw new FolderNotFoundException(folder);
        }
        Flags flags = IMAPSession.flagsFor(mFlags);
        if (mCustomFlags != null) {
            for (String flag : mCustomFlags) {
                flags.add(flag);
            }
        }
        Literal literal = new Literal() {
            @Override
            public int size() {
                return mData.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(mData);
            }
        };
        AppendUID uid = (AppendUID) folder.doCommand(p -> p.appenduid(mFolder, flags, mDate, literal, true));
        mCreatedUID = uid != null ? uid.uid : 0;
    }
}
