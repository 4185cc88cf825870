/*
 * Searches one folder's UIDs with an IMAP expression and gathers the matching UIDs across one or
 * more rounds. Each round ANDs the caller's expression with a UID criterion. The first round uses
 * the whole start set, and later rounds a range bounded by the results so far. Results build up in
 * mSearchResultIndexSet. When a round returns exactly MAX_SEARCH_RESULT_COUNT UIDs, a copy of the
 * results is emitted through onNext and another round starts; any other count ends the task with
 * onCompleted.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSearchOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.libmailcore.Range;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class MessageSearchTask extends Task<IndexSet> {

    /**
     * Only an exact match of this count starts another round; any other count, zero included, ends
     * the search.
     */
    public static final int MAX_SEARCH_RESULT_COUNT = 1000;
    public enum Type { NEW, ALL, UNREAD, FLAGGED, DELETED, ANSWERED, FORWARDED }

    private String TAG = "MessageSearchTask";
    private final String mCarrierId;
    private IMAPSession mIMAPSession;
    private IndexSet mStartIndexSet;
    private String mFolderName;
    private IMAPSearchExpression mIMAPSearchExpression;
    private IndexSet mSearchResultIndexSet;
    public Type mType;

    public MessageSearchTask(String id, IMAPSession imapSession, IndexSet startIndexSet, String folderName, IMAPSearchExpression search, Type type) {
        super("MessageSearchTask", null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        // The masked carrier id and a random number from 0 to 999 let log lines of concurrent
        // searches be told apart, while the name given to the base class stays plain.
        TAG = TAG + "_"+RegexUtils.emailToHiddenForm(id) + "_" + (int)(Math.random() * 1000);
        mCarrierId = id;
        mIMAPSession = imapSession;
        mStartIndexSet = startIndexSet;
        mFolderName = folderName;
        mIMAPSearchExpression = search;
        mType = type;
        mSearchResultIndexSet = new IndexSet();
    }

    @Override
    protected void doExecute() {
        searchNext();
    }

    private void searchNext() {
        // Example: with a start set whose lowest UID is 100 and a lowest result so far of 5000,
        // rightBound is 4900, and because MailCore's Range takes a location and a length, the next
        // round covers UIDs 100 through 5000.
        long leftBound = IndexSetUtils.getLeftBound(mStartIndexSet);
        // Math.min with Range.RangeMax caps rightBound at RangeMax, so later pages stop at the
        // lowest UID found so far.
        long rightBound = IndexSetUtils.getLeftBound(mSearchResultIndexSet) - leftBound;
        rightBound = Math.min(rightBound, Range.RangeMax);
        long start = System.currentTimeMillis();
        IndexSet uids;
        // The first round has no results to bound against, so it searches the caller's set
        // unchanged.
        if (mSearchResultIndexSet.count() == 0) {
            uids = mStartIndexSet;
        }
        else
        {
            uids = IndexSet.indexSetWithRange(new Range(leftBound, rightBound));
        }
        Timber.tag(TAG).d("Search in " + mFolderName
                + " for " + mIMAPSearchExpression.toString() + " " + getFolderName() + " with range " + uids.toString() + " " + Thread.currentThread());
        IMAPSearchExpression criteria = IMAPSearchExpression.searchAnd(mIMAPSearchExpression, IMAPSearchExpression.searchUIDs(uids));
        final IMAPSearchOperation operation =
                mIMAPSession.searchOperation(mFolderName, criteria);
        MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Folder: " + mFolderName);
        operation.start(new OperationCallback() {

            @Override
            public void succeeded() {
                MailCoreLogHelper.logOperationSucceeded(operation, mCarrierId, "");
                IndexSet mailCoreResult = operation.uids();
                Timber.tag(TAG).d(("Found: " + mailCoreResult.count() + " results "));
                // A response is kept only if its lowest UID lies in the start set; otherwise the
                // whole response is treated as empty, which ends the search.
                boolean b = mStartIndexSet.containsIndex(IndexSetUtils.getLeftBound(mailCoreResult));
                if(b)
                    mSearchResultIndexSet.addIndexSet(mailCoreResult);
                else
                    mailCoreResult = IndexSet.indexSet();
                if (mailCoreResult.count() == MAX_SEARCH_RESULT_COUNT) {
                    IndexSet subResult = new IndexSet();
                    // A fresh copy is emitted so that later rounds, which add to
                    // mSearchResultIndexSet, don't change what subscribers already received.
                    subResult.addIndexSet(mSearchResultIndexSet);
                    onNext(subResult);
                    // The next round starts from inside this callback, so rounds run one after
                    // another and never overlap.
                    searchNext();
                } else {
                    onCompleted();
                    Timber.tag(TAG).i("Succeeded. Total number of results " + getSearchResultIndexSet().count());
                }
            }

            @Override
            public void failed(MailException e) {
                MailCoreLogHelper.logOperationFailed(operation, e, mCarrierId, e.toString());
                Timber.tag(TAG).e(e, "failed: ");
                onError(e);
            }
        });
    }

    /**
     * Returns the live set that the task keeps adding to, not a copy.
     */
    public IndexSet getSearchResultIndexSet()
    {
        return mSearchResultIndexSet;
    }

    public IndexSet getStartIndexSet()
    {
        return mStartIndexSet;
    }

    public String getFolderName()
    {
        return mFolderName;
    }

    public Type getType()
    {
        return mType;
    }
}
