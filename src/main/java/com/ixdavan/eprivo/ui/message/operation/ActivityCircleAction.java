/*
 * Lists the actions offered on an activity circle. Each constant carries a label string resource,
 * an icon held as a string resource and a colour resource for its background. The getters return
 * these values unchanged, except that getListIconRes wraps the icon in a pair whose flag is always
 * false.
 */
package com.ixdavan.eprivo.ui.message.operation;

import android.util.Pair;

import com.ixdavan.eprivo.R;

/**
 * The swipe actions an activity circle offers, shaped like {@link MessageAction}.
 */
public enum ActivityCircleAction {
    ARCHIVE(R.string.action_archive, R.string.faw_archive, R.color.info),
    UN_ARCHIVE(R.string.action_unarchive, R.string.faw_inbox, R.color.info),
    DELETE(R.string.delete, R.string.faw_trash, R.color.error),
    EDIT(R.string.action_edit, R.string.faw_pencil, R.color.eprivo_primary),
    MOVE(R.string.action_move, R.string.faw_folder_open, R.color.info),
    FLAG(R.string.action_flag, R.string.faw_flag, R.color.warning),
    UN_FLAG(R.string.action_unflag, R.string.faw_flag_o, R.color.warning),
    MARK_READ(R.string.mark_read, R.string.faw_envelope_open, R.color.info),
    MARK_UNREAD(R.string.mark_unread, R.string.faw_envelope, R.color.info),
    MARK_AS_SPAM(R.string.action_mark_as_spam, R.string.faw_ban, R.color.warning),
    PRIVATIZE(R.string.privatize, R.string.faw_lock, R.color.eprivo_accent),
    UN_PRIVATIZE(R.string.unprivatize, R.string.faw_unlock, R.color.eprivo_accent),
    RECALL(R.string.recall, R.string.faw_undo, R.color.error);

    private final int mLabelRes;
    private final int mIconRes;
    private final int mBackgroundColor;

    /**
     * Values are fixed per constant and are never changed after construction.
     */
    ActivityCircleAction(int labelRes, int iconRes, int backgroundColor) {
        mLabelRes = labelRes;
        mIconRes = iconRes;
        mBackgroundColor = backgroundColor;
    }

    public int getLabelRes() {
        return mLabelRes;
    }

    /**
     * first: the icon, second: whether first is a drawable (else an Iconics code string).
     */
    public Pair<Integer, Boolean> getListIconRes() {
        // Because the flag is always false, callers take the icon as an Iconics code string and
        // never as a drawable. An example is FLAG, which yields the pair (R.string.faw_flag,
        // false).
        return new Pair<>(mIconRes, false);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
