/*
 * Lists every action a message screen can show, from replying and moving to attachment and photo
 * handling. Each constant fixes a label string, an icon code string, a background colour and a
 * sticky flag. Only REPLY uses the four-argument constructor with true; all others get false
 * through the three-argument one. Callers learn which actions a message offers, and which one was
 * picked, through MessageActionHandler. Each constant also carries a mutable list of related
 * actions that any caller can replace at runtime.
 */
package com.ixdavan.eprivo.ui.message.operation;

import android.util.Pair;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;

import java.util.List;

/**
 * The actions a message (or its attachments) offers, with the label, icon and swipe background
 * each is shown with. Icons are Iconics codes held in strings.
 */
public enum MessageAction {
    /**
     * The trailing true makes REPLY the only sticky constant; isStickActionToOverflow returns
     * false for every other value.
     */
    REPLY(R.string.action_reply, R.string.faw_reply, R.color.eprivo_primary, true),
    REPLY_ALL(R.string.action_reply_all, R.string.faw_reply_all, R.color.eprivo_primary),
    FORWARD(R.string.action_forward, R.string.faw_share, R.color.eprivo_primary),
    RESEND(R.string.resend, R.string.faw_repeat, R.color.eprivo_primary),
    EDIT(R.string.action_edit, R.string.faw_pencil, R.color.eprivo_primary),
    DELETE(R.string.delete, R.string.faw_trash, R.color.error),
    MOVE(R.string.action_move, R.string.faw_folder_open, R.color.info),
    FLAG(R.string.action_flag, R.string.faw_flag, R.color.warning),
    UN_FLAG(R.string.action_unflag, R.string.faw_flag_o, R.color.warning),
    MARK_READ(R.string.mark_read, R.string.faw_envelope_open, R.color.info),
    MARK_UNREAD(R.string.mark_unread, R.string.faw_envelope, R.color.info),
    MARK_AS_SPAM(R.string.action_mark_as_spam, R.string.faw_ban, R.color.warning),
    PRIVATIZE(R.string.privatize, R.string.faw_lock, R.color.eprivo_accent),
    UN_PRIVATIZE(R.string.unprivatize, R.string.faw_unlock, R.color.eprivo_accent),
    RECALL(R.string.recall, R.string.faw_undo, R.color.error),
    PRINT(R.string.action_print, R.string.faw_print, R.color.eprivo_primary),
    SANITIZE(R.string.action_sanitize, R.string.faw_eraser, R.color.eprivo_primary),
    RESTORE_BACKUP(R.string.action_restore_backup, R.string.faw_history, R.color.eprivo_primary),
    DUPLICATE_MESSAGE(R.string.action_duplicate_message, R.string.faw_clone, R.color.pending),
    EXTRACT_EML(R.string.action_extract_eml, R.string.faw_file_code_o, R.color.pending),
    SEARCH_AND_LOG_ALL_HEADERS(R.string.action_log_all_headers, R.string.faw_list, R.color.pending),
    FORCE_DAY_MODE(R.string.action_force_day_mode, R.string.faw_sun_o, R.color.pending),
    GENERATE_UNREAD_NOTIFICATION(R.string.action_unread_notification, R.string.faw_bell, R.color.pending),
    DISPLAY_FRAGMENT_A_CONTENT(R.string.action_display_fragment_a, R.string.faw_file_text, R.color.pending),
    PC_LINK_TO_ACTIVITY(R.string.action_link_to_activity, R.string.faw_link, R.color.eprivo_primary),
    PC_UNINK_FROM_ACTIVITY(R.string.action_unlink_from_activity, R.string.faw_chain_broken, R.color.eprivo_primary),
    ATTACH_FILE(R.string.action_attach_file, R.string.faw_paperclip, R.color.eprivo_primary),
    ATTACH_IMAGE(R.string.action_attach_image, R.string.faw_picture_o, R.color.eprivo_primary),
    ATTACH_TAKE_PHOTO(R.string.action_take_photo, R.string.faw_camera, R.color.eprivo_primary),
    ATTACH_VIEW(R.string.action_attach_view, R.string.faw_eye, R.color.eprivo_primary),
    ATTACH_SAVE(R.string.action_attach_save, R.string.faw_download, R.color.eprivo_primary),
    ATTACH_REMOVE(R.string.action_attach_remove, R.string.faw_times, R.color.error),
    ATTACH_MOVE_AS_ATTACHMENT(R.string.action_move_as_attachment, R.string.faw_paperclip, R.color.eprivo_primary),
    ATTACH_MOVE_AS_INLINE(R.string.action_move_as_inline, R.string.faw_picture_o, R.color.eprivo_primary),
    SELECT_IMAGE(R.string.action_select_image, R.string.faw_picture_o, R.color.eprivo_primary),
    REMOVE_PHOTO(R.string.action_remove_photo, R.string.faw_times, R.color.error),
    OTHER(R.string.action_more, R.string.faw_ellipsis_v, R.color.pending);

    /**
     * Receives the actions offered for a message and the one the user picks.
     */
    public interface MessageActionHandler {
        /**
         * Receives the full list of actions to show for one message.
         */
        void initWithActions(EprivoMessage message, List<MessageAction> actions);

        /**
         * Reports the single action the user chose, together with the message it applies to.
         */
        void onActionClicked(MessageAction action, EprivoMessage message);
    }

    private final int mLabelRes;
    private final int mIconRes;
    private final int mBackgroundColor;
    /**
     * Set only by the four-argument constructor, so it is fixed for the life of each constant.
     */
    private final boolean mStickActionToOverflow;
    /**
     * Unlike the other fields this is neither final nor set by a constructor, so it starts as
     * null. Each enum constant is a single shared instance, so a list stored here is seen by every
     * caller of that constant.
     */
    private List<MessageAction> mRelatedActions;

    /**
     * Delegates with false, so every constant declared with three arguments is non-sticky.
     */
    MessageAction(int labelRes, int iconRes, int backgroundColor) {
        this(labelRes, iconRes, backgroundColor, false);
    }

    MessageAction(int labelRes, int iconRes, int backgroundColor, boolean stickActionToOverflow) {
        mLabelRes = labelRes;
        mIconRes = iconRes;
        mBackgroundColor = backgroundColor;
        mStickActionToOverflow = stickActionToOverflow;
    }

    public int getLabelRes() {
        return mLabelRes;
    }

    /**
     * first: the icon, second: whether first is a theme attribute (else an Iconics code string).
     */
    public Pair<Integer, Boolean> getIconRes() {
        // Returns the same pair as getListIconRes, with the flag always false; the two differ only
        // in what the flag would mean if it were true.
        return new Pair<>(mIconRes, false);
    }

    /**
     * first: the icon, second: whether first is a drawable (else an Iconics code string).
     */
    public Pair<Integer, Boolean> getListIconRes() {
        // A new Pair is built on each call, but it always holds the same icon code and false.
        return new Pair<>(mIconRes, false);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * A sticky action is shown as the button and listed in the overflow as well.
     */
    public boolean isStickActionToOverflow() {
        return mStickActionToOverflow;
    }

    public List<MessageAction> getRelatedActions() {
        // Returns null until setRelatedActions has been called on this constant. Otherwise it
        // returns the stored list object itself.
        return mRelatedActions;
    }

    public void setRelatedActions(List<MessageAction> relatedActions) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // through getRelatedActions. A second call replaces the list for all users of this
        // constant.
        mRelatedActions = relatedActions;
    }
}
