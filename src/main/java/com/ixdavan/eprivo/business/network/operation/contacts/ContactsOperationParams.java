/*
 * Carries the inputs of a contacts operation, a contact id and an avatar URL, as plain fields that
 * Gson can fill from the operation's stored JSON.
 */
package com.ixdavan.eprivo.business.network.operation.contacts;

import com.ixdavan.eprivo.business.network.operation.OperationParams;

public class ContactsOperationParams extends OperationParams
{
	private String eprivoId;
	private String avatarURL;

	/**
	 * Only the id is set here; the avatar URL comes from setAvatarURL or from JSON decoding.
	 */
	public ContactsOperationParams(String eprivoId)
	{
		this.eprivoId = eprivoId;
	}

	@Override
	public String toString()
	{
		return "ContactsOperationParams{" +
				"eprivoId='" + eprivoId + '\'' +
				'}';
	}

	public String getEprivoId()
	{
		return eprivoId;
	}

	public void setEprivoId(String eprivoId)
	{
		this.eprivoId = eprivoId;
	}

	public void setAvatarURL(String avatarURL)
	{
		this.avatarURL = avatarURL;
	}

	public String getAvatarURL()
	{
		return avatarURL;
	}
}
