/*
 * Holds in-memory state for the message screens, keyed by message object id. Parsed message data
 * sits in two maps, and an IMAP flag picks which one. An entry whose read-parameters response has
 * passed its expiration timestamp is dropped when it is looked up. Separate per-message property
 * and UI-flag maps let callers override values stored on the message model, and every write to
 * them sends an app-scoped broadcast carrying the id and the value. It also keeps expand and size
 * state for the detail screen, a pool of reusable resource views, and a light-to-dark color table
 * built in the constructor from two parallel lists.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.MessageResourceView;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoCache {

    public static final boolean LOG = false;
    /**
     * Category keys for the property and UI-flag maps below; each key also becomes the extra name
     * in the change broadcast, which carries the value as its string form.
     */
    public static final String PROPERTY_IS_VALID = "PROPERTY_IS_VALID";
    public static final String PROPERTY_IS_OPENED = "PROPERTY_IS_OPENED";
    public static final String PROPERTY_ATTACHMENTS = "PROPERTY_ATTACHMENTS";
    public static final String PROPERTY_FLAGS = "PROPERTY_FLAGS";
    public static final String PROPERTY_STATUS = "PROPERTY_STATUS";

    /**
     * The string value differs from the constant's name, so maps and broadcast extras use that
     * string, not the name.
     */
    public static final String PROPERTY_PRIVATIZATION_STARTED = "PROPERTY_PRIVATIZATION_LOCKING";
    public static final String PROPERTY_PRIVATIZATION_PREPARING = "PROPERTY_PRIVATIZATION_PREPARING";
    public static final String PROPERTY_PRIVATIZATION_FETCH_CONTENT = "PROPERTY_PRIVATIZATION_FETCH_CONTENT";
    public static final String PROPERTY_PRIVATIZATION_PRIVATIZE = "PROPERTY_PRIVATIZATION_PRIVATIZE";
    public static final String PROPERTY_PRIVATIZATION_APPEND = "PROPERTY_PRIVATIZATION_APPEND";

    public static final String PROPERTY_AC_FORCE_OPEN_EMAIL_MODE = "PROPERTY_AC_FORCE_OPEN_EMAIL_MODE";
    public static final String PROPERTY_AC_FORCE_OPEN_INAC_MODE = "PROPERTY_AC_FORCE_OPEN_INAC_MODE";
    public static final String PROPERTY_PRIVACY_CIRCLE_ID_COLOR = "PROPERTY_PRIVACY_CIRCLE_ID_COLOR";
    /**
     * Parsed message data for IMAP Inbox
     */
    private Map<String, ParsedEprivoMessage> mImapMessageDataCache;

    /**
     * Parsed message data for IMAP Sent
     */
    private Map<String, ParsedEprivoMessage> mSmptMessageDataCache;

    /**
     * Per-message override values: the outer key is the message object id and the inner key is a
     * category such as PROPERTY_FLAGS. getFlag, getStatus and isValid read here before falling
     * back to the message model.
     */
    private Map<String, Map<String,Object>> mMessagePropertyCache;
    /**
     * Same layout as the property map, kept separate so clearUIFlagsCache and
     * removeFromUIFlagCache leave properties untouched.
     */
    private Map<String, Map<String,Object>> mMessageUIFlagsCache;

    /**
     * Pool of detached resource views: recycleMessageResourceViews appends to it and
     * getCachedMessageResourceView takes from the front.
     */
    private List<MessageResourceView> mMessageResourceViewCache;

    /**
     * Content views keyed by message id; in this class entries are only put or cleared all at
     * once, never removed singly.
     */
    private Map<String, MessageContentView> mMessageContentViewCache;
    /**
     * Detail-screen state per message id; detailCacheGet creates a collapsed entry on first
     * access.
     */
    private Map<String, MessageDetailUIState> mMessagedetailUICache;

    private boolean isWebviewScrolling = false;

    private boolean mIsActivationBannerShown = false;

    /**
     * Starts empty; only setCarrierSettingsVersion changes it.
     */
    private String mCarrierSettingsVersion = "";

    /**
     * Maps each default light color to its dark counterpart, filled by index in the constructor.
     */
    private HashMap<Integer, Integer> mDarkModeColorMap; // lightColor, darkColor

    /**
     * Returns the field itself, so a caller's changes to the map affect getColor and
     * getLightColor.
     */
    public HashMap<Integer, Integer> getDarkModeColorMap() {
        return mDarkModeColorMap;
    }

    /**
     * Any uiMode other than 1 returns the input unchanged; in dark mode a light color with no
     * entry yields the fixed rgb(0, 122, 255) fallback rather than the input.
     */
    public int getColor (int lightModeColor, int uiMode) {
        // uiMode 1 selects the dark palette
        if (uiMode == 1) {
            Integer darkModeColor = mDarkModeColorMap.get(lightModeColor);
            return darkModeColor != null ? darkModeColor : Color.rgb(0, 122, 255);
        } else {
            return lightModeColor;
        }
    }

    /**
     * Reverse lookup by a linear scan over the keys. If several light colors map to the same dark
     * one, whichever the HashMap iterates first wins, and an unknown color gets the same fixed
     * fallback as getColor.
     */
    public int getLightColor (int darkModeColor) {

        for (Integer lightModeColor : mDarkModeColorMap.keySet()) {
            // The Integer from the map is unboxed for this comparison, so values are compared, not
            // references.
            if (mDarkModeColorMap.get(lightModeColor) == darkModeColor) {
                return lightModeColor;
            }
        }

        return Color.rgb(0, 122, 255);
    }

    /**
     * Set by the inject call at the start of the constructor; cacheProperty and cacheUIFlags need
     * it to send broadcasts.
     */
    @Inject
    Context mContext;

    public EprivoCache() {
        // Injection comes first so mContext is in place before any caller can trigger a broadcast.
        EprivoApplication.component().inject(this);
        mMessagedetailUICache = new HashMap<>();
        mMessageContentViewCache = new HashMap<>();
        mImapMessageDataCache = new HashMap<>();
        mSmptMessageDataCache = new HashMap<>();
        mMessagePropertyCache = new HashMap<>();
        mMessageUIFlagsCache = new HashMap<>();
        mMessageResourceViewCache = new ArrayList<>();
        mDarkModeColorMap = new HashMap<>();

        // The two lists are paired by index and the loop runs over the light list, so the dark
        // list needs at least as many entries. A repeated light color keeps the dark color of its
        // last occurrence.
        ArrayList<Integer> lightColors = CarrierSettings.getDefaultColors();
        ArrayList<Integer> darkColors = CarrierSettings.getDefaultDarkColors();
        for (int i=0; i<lightColors.size(); i++) {
            mDarkModeColorMap.put(lightColors.get(i), darkColors.get(i));
        }
    }

    /**
     * Drops every property override, so getFlag, getStatus and isValid fall back to the message
     * model; no broadcast is sent.
     */
    public void clearPropertyCache() {
        mMessagePropertyCache.clear();
    }

    public void clearUIFlagsCache() {
        mMessageUIFlagsCache.clear();
    }

    /**
     * Stores the value, then broadcasts "app.message.changed" with the object id and the value as
     * a string under the category key, so listeners in this app can refresh. A null value throws at
     * toString() after the value has already been stored.
     */
    public void cacheProperty(String objectId, String category, Object value) {
        if (!mMessagePropertyCache.containsKey(objectId)) {
            mMessagePropertyCache.put(objectId, new HashMap<>());
        }
        mMessagePropertyCache.get(objectId).put(category, value);

        Intent intent = new Intent("app.message.changed");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("message.object_id", objectId);
        intent.putExtra(category, value.toString());
        mContext.sendBroadcast(intent);

    }

    /**
     * Same steps as cacheProperty, but stores into the UI-flag map; the broadcast has the same
     * action and extras layout, and a null value again throws only after it has been stored.
     */
    public void cacheUIFlags(String objectId, String category, Object value) {
        if (!mMessageUIFlagsCache.containsKey(objectId)) {
            mMessageUIFlagsCache.put(objectId, new HashMap<>());
        }
        mMessageUIFlagsCache.get(objectId).put(category, value);

        Intent intent = new Intent("app.message.changed");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("message.object_id", objectId);
        intent.putExtra(category, value.toString());
        mContext.sendBroadcast(intent);
    }

    /**
     * Even when the id has no entry, this creates an empty inner map for it before removing. No
     * broadcast is sent, so listeners hear only about stores.
     */
    public void removeProperty(String objectId, String category) {
        if (!mMessagePropertyCache.containsKey(objectId)) {
            mMessagePropertyCache.put(objectId, new HashMap<>());
        }
        mMessagePropertyCache.get(objectId).remove(category);
    }

    public void removeUIFlags(String objectId, String category) {
        if (!mMessageUIFlagsCache.containsKey(objectId)) {
            mMessageUIFlagsCache.put(objectId, new HashMap<>());
        }
        mMessageUIFlagsCache.get(objectId).remove(category);
    }

    /**
     * Drops all categories for one id at once, without a broadcast.
     */
    public void removeFromPropertyCache(String objectId) {
        mMessagePropertyCache.remove(objectId);
    }

    public void removeFromUIFlagCache(String objectId) {
        mMessageUIFlagsCache.remove(objectId);
    }

    /**
     * Returns null both when the id or category is absent and when null itself was stored.
     */
    public Object getPropertyValue(String objectId, String category) {
        Object value = null;

        if (mMessagePropertyCache.containsKey(objectId)) {
            Map<String,Object> map = mMessagePropertyCache.get(objectId);
            if (map.containsKey(category)) {
                value = map.get(category);
            }
        }
        return value;
    }

    public Object getUIFlagCacheValue(String objectId, String category) {
        Object value = null;

        if (mMessageUIFlagsCache.containsKey(objectId)) {
            Map<String,Object> map = mMessageUIFlagsCache.get(objectId);
            if (map.containsKey(category)) {
                value = map.get(category);
            }
        }

        return value;
    }

    /**
     * A cached PROPERTY_FLAGS wins over the message's own flags; the cast throws if a non-Integer
     * was stored under that key.
     */
    public int getFlag(EprivoMessage eprivoMessage) {
        Integer flag = (Integer) getPropertyValue(eprivoMessage.getObjectId(), PROPERTY_FLAGS);
        return flag != null ? flag : eprivoMessage.getMessageFlags();
    }

    /**
     * A missing or empty cached status falls back to the message's own status.
     */
    public String getStatus(EprivoMessage eprivoMessage) {
        String status = (String) getPropertyValue(eprivoMessage.getObjectId(), PROPERTY_STATUS);
        return TextUtils.isEmpty(status) ? eprivoMessage.getStatus() : status;
    }

    /**
     * A null, deleted or unmanaged message is never valid. For a live managed one, a cached
     * PROPERTY_IS_VALID decides the result either way. The casts require the message to be a
     * RealmObject.
     */
    public boolean isValid(EprivoMessage msg) {
        boolean isValid = (msg != null && ((RealmObject) msg).isValid() && ((RealmObject) msg).isManaged());
        if (isValid) {
            Boolean isValidProp = (Boolean) getPropertyValue(msg.getObjectId(), PROPERTY_IS_VALID);
            return isValidProp != null ? isValidProp : isValid;
        } else {
            return false;
        }
    }

    public boolean isValid(RealmObject realmObject) {
        return realmObject != null && realmObject.isValid() && realmObject.isManaged();
    }

    /**
     * The boolean is passed on as getFromCache's checkParsed argument, while the message itself
     * decides which map is used. Expired entries are evicted as a side effect.
     */
    public boolean containsCache(EprivoMessage eprivoMessage, boolean IsIMAP) {
        ParsedEprivoMessage data = getFromCache(eprivoMessage, IsIMAP);
        return data != null;
    }

    /**
     * Same lookup as containsCache, returning the stored read-parameters response, or null on a
     * miss.
     */
    public GetParamsForReadResponse returnPoolKeyCache(EprivoMessage eprivoMessage, boolean isIMAP){
        ParsedEprivoMessage data = getFromCache (eprivoMessage, isIMAP);
        return data != null ? data.getPoolKeyResponse() : null;
    }

    /**
     * True only if every message has data; an empty list gives true.
     */
    public boolean containsCache(List<EprivoMessage> eprivoMessages, boolean IsIMAP) {
        for (EprivoMessage eprivoMessage : eprivoMessages) {
            if (!containsCache(eprivoMessage, IsIMAP)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes from the map matching the message's type and returns true only if an entry was
     * there. Exceptions from the id lookup or type check are printed and reported as false.
     */
    public boolean removeFromCache(EprivoMessage message) {
        if (message != null) {
            try {
                Timber.d("removeFromCache() called with: message = [" + message + "]");
                String id = message.getObjectId();
                if (EprivoMessageUtils.isIMAP(message) && mImapMessageDataCache.containsKey(id)) {
                    mImapMessageDataCache.remove(id);
                    return true;
                } else if (!EprivoMessageUtils.isIMAP(message) && mSmptMessageDataCache.containsKey(id)) {
                    mSmptMessageDataCache.remove(id);
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes the id from both maps, for callers that don't know the message's type.
     */
    public void removeFromCache (String objectId) {
        mImapMessageDataCache.remove(objectId);
        mSmptMessageDataCache.remove(objectId);
    }

    public void removeFromCache(String objectId, boolean isIMAP) {
        Timber.d("removeFromCache() called with: objectId = [" + objectId + "], isIMAP = [" + isIMAP + "]");

        if (isIMAP) {
            mImapMessageDataCache.remove(objectId);
        } else {
            mSmptMessageDataCache.remove(objectId);
        }
    }

    /**
     * Removes each IMAP-map entry whose response policy has one-time view set; sent-map entries
     * stay.
     */
    public void clearOTV() {

        // Removing a key from a map's keySet view also removes its entry from the map.
        CollectionUtils.remove(mImapMessageDataCache.keySet(), (objectId) -> {

            ParsedEprivoMessage messageData = mImapMessageDataCache.get(objectId);
            if (messageData != null) {
                GetParamsForReadResponse poolKeyResponse = messageData.getPoolKeyResponse();
                if (poolKeyResponse != null && poolKeyResponse.getPolicySettings() != null && poolKeyResponse.getPolicySettings().getOneTimeView()) {
                    return true;
                }
            }

            return false;
        });
    }

    /**
     * With checkParsed, an entry without parsed data counts as a miss but stays stored. A positive
     * expiration timestamp in the past evicts the entry and returns null, while zero or less means
     * no expiry. Example: exp 1000 and now 2000 gives removal and null; exp 0 keeps the entry.
     */
    public ParsedEprivoMessage getFromCache(String objectId, boolean IsIMAP, boolean checkParsed) {
        try {
            ParsedEprivoMessage data = IsIMAP ? mImapMessageDataCache.get(objectId) : mSmptMessageDataCache.get(objectId);

            if (checkParsed && (data == null || !data.hasParsedData())) {
                data = null;
            }

            if (data != null) {
                GetParamsForReadResponse response = data.getPoolKeyResponse();
                if (response != null) {
                    long exp = response.getResponseExpirationTimestamp();
                    long now = System.currentTimeMillis();
                    if (exp > 0 && exp < now) { // expired!
                        data = null;
                        // Eviction happens inside a read, so looking an entry up can shrink the
                        // map.
                        removeFromCache(objectId, IsIMAP);
                    }
                }
            }

            return data;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * A message failing isValid, including one marked invalid through a PROPERTY_IS_VALID
     * override, gets null without the maps being read.
     */
    public ParsedEprivoMessage getFromCache(EprivoMessage eprivoMessage, boolean checkParsed) {
        ParsedEprivoMessage data = null;
        if (isValid(eprivoMessage)) {
            data = getFromCache(eprivoMessage.getObjectId(), EprivoMessageUtils.isIMAP(eprivoMessage), checkParsed);
        }

        return data;
    }

    /**
     * Returns the live map, so a caller's changes affect this cache directly.
     */
    public Map<String, ParsedEprivoMessage> getMessageDataCache(boolean IsIMAP) {
        return IsIMAP ? mImapMessageDataCache : mSmptMessageDataCache;
    }

    public void cacheRawData(EprivoMessage eprivoMessage, ParsedEprivoMessage data) {
        cacheRawData(eprivoMessage.getObjectId(), EprivoMessageUtils.isIMAP(eprivoMessage), data);
    }

    /**
     * Replaces any existing entry for the id; a null value is stored as well.
     */
    public void cacheRawData(String objectId, boolean IsIMAP, ParsedEprivoMessage data) {
        if (IsIMAP)
            mImapMessageDataCache.put(objectId, data);
        else
            mSmptMessageDataCache.put(objectId, data);
    }

    /**
     * Each response is routed by its sent-folder flag: sent ones go to the non-IMAP map, others to
     * the IMAP map, keyed by the response's unique id. Lookups by object id find them only when
     * that id equals the unique id.
     */
    public void cachePoolKeys(List<GetParamsForReadResponse> responses) {
        for (GetParamsForReadResponse response: responses) {
            cachePoolKeys(response.isSentFolderMessage(), response.getUniqueID(), ParsedEprivoMessage.from(response));
        }
    }

    private void cachePoolKeys(boolean isSent, String uniqueID, ParsedEprivoMessage parsedEprivoMessage) {
        if (isSent) {
            mSmptMessageDataCache.put(uniqueID, parsedEprivoMessage);
        } else {
            mImapMessageDataCache.put(uniqueID, parsedEprivoMessage);
        }
    }

    /**
     * Clears only the two parsed-data maps; property, UI-flag, detail and view caches are kept.
     */
    public void clearCache() {
        Timber.d("clearCache: ");
        mImapMessageDataCache.clear();
        mSmptMessageDataCache.clear();
    }

    //region MessageContentView Cache Operation

    /**
     * Checks if cache contains MessageContentView object with key messageObjectId
     */
    public boolean contentViewCacheContains(String messageObjectId) {
        return mMessageContentViewCache.containsKey(messageObjectId);
    }

    /**
     * Returns MessageContentView object with key messageObjectId
     */
    public MessageContentView contentViewCacheGet(String messageObjectId) {
        return mMessageContentViewCache.get(messageObjectId);
    }

    /**
     * Clears the cache entries for messages
     */
    public void contentViewCacheClear() {
        Timber.d("detailCacheClear() called");
        mMessageContentViewCache.clear();
    }

    /**
     * Checks if cache contains MessageContentView object with key of messageObjectId
     */
    public boolean contentViewCacheContainsMessage(String messageObjectId) {
        return mMessageContentViewCache.containsKey(messageObjectId);
    }

    /**
     * Add a MessageContentView object with key messageObjectId
     */
    public void contentViewCache(String messageObjectId, MessageContentView uiState) {
        mMessageContentViewCache.put(messageObjectId, uiState);
    }

    //endregion MessageContentView Cache Operation

    //region MessageDetail Cache Operation

    /**
     * Checks if cache contains MessageDetailUIState object with key of messageObjectId
     */
    public boolean detailCacheContainsMessage(String messageObjectId) {
        return mMessagedetailUICache.containsKey(messageObjectId);
    }

    /**
     * Returns MessageDetailUIState object with key messageObjectId
     */
    public MessageDetailUIState detailCacheGet(String messageObjectId) {
        // Never returns null: a missing id gets a new collapsed state, which is stored so later
        // changes to it persist.
        if (!detailCacheContainsMessage(messageObjectId)) {
            mMessagedetailUICache.put(messageObjectId, new MessageDetailUIState(false));
        }
        return mMessagedetailUICache.get(messageObjectId);
    }

    /**
     * Clears the cache entries for messages
     */
    public void detailCacheClear() {
        Timber.d("detailCacheClear() called");
        mMessagedetailUICache.clear();
    }

    /**
     * Zeroes the stored width and height of every entry, leaving expansion, force-expand and
     * container sizes as they are.
     */
    public void invalidateUICache() {
        if (mMessagedetailUICache != null) {
            for (MessageDetailUIState state : mMessagedetailUICache.values()) {
                state.setWidth(0);
                state.setHeight(0);
            }
        }
    }

    /**
     * Collapses and clears force-expand on every entry whose id is not in the list. Listed ids
     * keep their current state, so this never expands anything. The list must not be null.
     */
    public void detailCacheCollapseAll(List<String> forceExpandObjectIds) {
        if (mMessagedetailUICache != null) {
            Iterator<String> it = mMessagedetailUICache.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                MessageDetailUIState state = mMessagedetailUICache.get(key);
                if (!forceExpandObjectIds.contains(key)) {
                    state.setMessageExpanded(false);
                    state.setForceExpand(false);
                }
            }
        }
    }

    //region MessageDetail State Class

    public static class MessageDetailUIState {

        /**
         * Width, height, container sizes and forceExpand all start at zero or false.
         */
        public MessageDetailUIState(boolean expanded) {
            this.isMessageExpanded = expanded;
        }


        boolean isMessageExpanded;
        int width;
        int height;
        int containerWidth;
        int containerHeight;

        boolean forceExpand;

        public boolean isMessageExpanded() {
            return isMessageExpanded;
        }

        public void setMessageExpanded(boolean messageExpanded) {
            isMessageExpanded = messageExpanded;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isForceExpand() {
            return forceExpand;
        }

        public void setForceExpand(boolean forceExpand) {
            this.forceExpand = forceExpand;
        }

        public int getContainerWidth() {
            return containerWidth;
        }

        public void setContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
        }

        public int getContainerHeight() {
            return containerHeight;
        }

        public void setContainerHeight(int containerHeight) {
            this.containerHeight = containerHeight;
        }
    }

    //endregion MessageDetail State Class

    //endregion MessageDetail Cache Operation

    public boolean isWebviewScrolling() {
        return isWebviewScrolling;
    }

    public void setWebviewScrolling(boolean webviewScrolling) {
        isWebviewScrolling = webviewScrolling;
    }

    public String getCarrierSettingsVersion() {
        return mCarrierSettingsVersion;
    }

    public void setCarrierSettingsVersion(String carrierSettingsVersion) {
        this.mCarrierSettingsVersion = carrierSettingsVersion;
    }

    /**
     * Moves every MessageResourceView child into the pool, then detaches all children from the
     * layout, including other view types. A null layout does nothing.
     */
    public void recycleMessageResourceViews(LinearLayout llMessageResource) {
        if (llMessageResource != null) {

            for (int i=0; i<llMessageResource.getChildCount(); i++) {
                View attachmentView = llMessageResource.getChildAt(i);
                if (attachmentView instanceof MessageResourceView) {
                    mMessageResourceViewCache.add((MessageResourceView)attachmentView);
                }
            }
            llMessageResource.removeAllViews();
        }
    }

    /**
     * Takes the oldest pooled view and removes it from the pool; returns null when the pool is
     * empty, and the caller then has to create a view.
     */
    public MessageResourceView getCachedMessageResourceView() {
        if (!CollectionUtils.isEmpty(mMessageResourceViewCache)) {
            return mMessageResourceViewCache.remove(0);
        }
        return null;
    }

    public List<MessageResourceView> getMessageResourceViewCache() {
        return mMessageResourceViewCache;
    }

    /**
     * Replaces the pool list itself; recycle and get then use and change the given list directly.
     */
    public void setMessageResourceViewCache(List<MessageResourceView> messageResourceViewCache) {
        mMessageResourceViewCache = messageResourceViewCache;
    }

    public boolean isActivationBannerShown() {
        return mIsActivationBannerShown;
    }

    public void setActivationBannerShown(boolean activationBannerShown) {
        this.mIsActivationBannerShown = activationBannerShown;
    }
}
