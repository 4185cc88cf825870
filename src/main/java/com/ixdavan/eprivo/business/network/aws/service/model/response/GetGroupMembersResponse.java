/*
 * Copies a generic Response and adds the group's members, read from the JSON key "members" and
 * held as one string.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.google.gson.annotations.SerializedName;

public class GetGroupMembersResponse extends Response {

    /**
     * Gson maps the JSON name "members" onto this field. The value is stored as a single string
     * and is not parsed here.
     */
    @SerializedName("members")
    private String membersJsonList;

    public GetGroupMembersResponse(){

    }

    public GetGroupMembersResponse(Response response) {
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    public String getMembersJsonList() {
        return membersJsonList;
    }

    public void setMembersJsonList(String membersJsonList) {
        this.membersJsonList = membersJsonList;
    }
}
