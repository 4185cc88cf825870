/*
 * Carries a group's member list as a single String alongside the shared Response fields.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.google.gson.annotations.SerializedName;

public class GetGroupMembersResponse extends Response {

    /**
     * Gson maps the JSON key members to this field; because the field is a String, the value stays
     * raw text and is not parsed here.
     */
    @SerializedName("members")
    private String membersJsonList;

    public GetGroupMembersResponse() {
    }

    public GetGroupMembersResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getMembersJsonList() {
        return membersJsonList;
    }


    public void setMembersJsonList(String s) {
        membersJsonList = s;
    }
}
