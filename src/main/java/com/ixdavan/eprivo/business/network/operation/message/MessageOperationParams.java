/*
 * Holds the inputs of a message operation in one of two forms: a single object id with an IMAP
 * flag, or a carrier, folder and uid address. It also carries flags for updating and privatizing
 * the message. Each constructor derives a subscription id from whichever form it was given, and
 * the second also sets the group id to the carrier id. Gson can also fill the fields from stored
 * JSON.
 */
package com.ixdavan.eprivo.business.network.operation.message;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.operation.OperationParams;

public class MessageOperationParams extends OperationParams
{
	private String objectId;
	private boolean mIsImap;
	private String eprivoId;
	private String carrierId;
	private String folderName;
	private long uid;
	private boolean mUpdateMessage;
	private boolean mIsPrivatized;

	public MessageOperationParams(String objectId, boolean isImap)
	{
		this.objectId = objectId;
		this.mIsImap = isImap;
		setSubscriptionId(generateSubscriptionId());
	}

	public MessageOperationParams(String eprivoId, String carrierId, String folderName, long uid)
	{
		this.eprivoId = eprivoId;
		this.carrierId = carrierId;
		this.folderName = folderName;
		this.uid = uid;
		setGroupId(carrierId);

		// Must come after the fields are set, because generateSubscriptionId reads carrier, folder
		// and uid.
		setSubscriptionId(generateSubscriptionId());
	}

	@Override
	public String toString()
	{
		return "ContactsOperationParams{" +
				"objectId='" + objectId + '\'' +
				", eprivoId='" + eprivoId + '\'' +
				", carrierId='" + carrierId + '\'' +
				", folderName='" + folderName + '\'' +
				", uid=" + uid +
				", mIsImap=" + mIsImap +
				", mUpdateMessage=" + mUpdateMessage +
				'}';
	}

	/**
	 * Prefers the object id: objectId "m7" gives SID:m7. With no object id, carrier c1, folder
	 * INBOX and uid 42 give SID:c1_INBOX_42.
	 */
	public String generateSubscriptionId()
	{
		return TextUtils.isEmpty(objectId) ? String.format("SID:%s_%s_%s", getCarrierId(), getFolderName(), getUid()) :
				String.format("SID:%s", getObjectId());
	}

	public String getObjectId()
	{
		return objectId;
	}

	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
		// Only this setter recomputes the subscription id; changing carrier, folder or uid later
		// leaves the old one in place.
		setSubscriptionId(generateSubscriptionId());
	}

	public boolean isImap()
	{
		return mIsImap;
	}

	public void setImap(boolean imap)
	{
		mIsImap = imap;
	}

	public String getEprivoId()
	{
		return eprivoId;
	}

	public void setEprivoId(String eprivoId)
	{
		this.eprivoId = eprivoId;
	}

	public String getCarrierId()
	{
		return carrierId;
	}

	public void setCarrierId(String carrierId)
	{
		this.carrierId = carrierId;
	}

	public String getFolderName()
	{
		return folderName;
	}

	public void setFolderName(String folderName)
	{
		this.folderName = folderName;
	}

	public long getUid()
	{
		return uid;
	}

	public void setUid(long uid)
	{
		this.uid = uid;
	}

	public boolean isUpdateMessage()
	{
		return mUpdateMessage;
	}

	public void setUpdateMessage(boolean updateMessage)
	{
		mUpdateMessage = updateMessage;
	}

	public boolean isPrivatized()
	{
		return mIsPrivatized;
	}

	public void setPrivatized(boolean isPrivatized)
	{
		this.mIsPrivatized = isPrivatized;
	}
}
