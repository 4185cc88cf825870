/*
 * Defines the base type for RecyclerView holders that show one message's content, plus the two
 * callback contracts between that content and its host. A subclass binds an EprivoMessage read
 * through a Realm, reports its object id and exposes a BaseContentContainer, the view that tracks
 * expansion, renders and assembles the parsed content and reacts to Realm object changes. The
 * container reports back through MessageDisplayEventListener, which also handles message actions
 * because it extends MessageActionHandler.
 */
package com.ixdavan.eprivo.ui.message;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;

import io.realm.ObjectChangeSet;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

public abstract class BaseMessageContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * The Realm is passed in with the message, so the holder reads the message through the
     * caller's Realm rather than opening its own.
     */
    public abstract void bind(Realm realm, EprivoMessage eprivoMessage, List<Object> payloads);

    public abstract String getObjectId();

    public BaseMessageContentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * May return null; toString checks for that before asking about expansion.
     */
    public abstract BaseContentContainer getItemView();

    /**
     * Used for logging: prints the object id and the container's expanded state, or a dash when
     * getItemView returns null.
     */
    @Override
    public String toString() {
        // Calls getObjectId and getItemView on the subclass, so both must work even before bind
        // has run.
        return "BaseMessageContentViewHolder{" +
                getObjectId() +
                "} isExpanded: " +
                (getItemView() != null ? getItemView().isExpanded() : "-");
    }

    /**
     * The content view behind a holder; it covers expand state, rendering, memory trimming, header
     * updates and reactions to changes in the bound Realm object.
     */
    public interface BaseContentContainer {
        void destroywebView();

        void initMessageUI(boolean isExpanded, boolean replaceFullText);

        boolean isExpanded();

        void onContentHeightChanged();

        void onMessageAssembled(String messageId, boolean hasContent, ParsedEprivoMessage emailContent);

        void onResetUI();

        void onTrimMemory(int level);

        void setHeaderClickListener(View.OnClickListener listener);

        void setMessageDisplayEventListener(MessageDisplayEventListener messageDisplayEventListener);

        void switchExpand();

        /**
         * position and itemCount give the row's place in the list, along with whether local search
         * terms are highlighted.
         */
        void updateWithMessage(Realm realm, EprivoMessage eprivoMessage, int position, int itemCount, boolean highlightLocalSearchTerm);

        EprivoMessage getEprivoMessage();

        String getSenderName(boolean showFullContent);

        boolean isShowOuterAvatar();

        void forceDarkMode();

        void updateUI();

        Bitmap getAvatarBitmap();

        ViewGroup getMessageContainer();

        ViewGroup getActionLayer();

        MessageOperationListener getMessageOperationListener();

        void onForceReload();

        Map<String, String> getDisplayNameCache();

        BaseActivity getBaseActivity();

        void updateHeader();

        MessageDisplayEventListener getMessageDisplayEventListener();

        void handleMessageChanged(ObjectChangeSet objectChangeSet);

        EprivoContactEntry getSender();

        void handlePoolKeyFetchTimeout();
    }

    /**
     * Callbacks name messages by id strings, so the host can find the matching row when scrolling,
     * expanding or tracking references.
     */
    public interface MessageDisplayEventListener extends MessageAction.MessageActionHandler {
        void onScrollToMessage(String messageId);

        void onSmoothScrollToMessage(String messageId);

        void onMessageExpanded(String messageId, boolean showImage, boolean notify);

        void onMessageReferenceChanged(String messageId, boolean status);

        void onReferencesChanged(String messageId, boolean status);

        void onMessageResourceClicked(View v, MessageResource messageResource);

        void onMessageResourceLongClicked(View v, MessageResource messageResource);

        void onMessageAssembled(String messageId, boolean isExpanded, ParsedEprivoMessage emailContent);

        void onMeasureCompleted(EprivoMessage eprivoMessage);

        void onMessageNoLongerValid();
    }
}
