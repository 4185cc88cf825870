/*
 * Holds the result of a user query: a count, the matched users and the users that could not be
 * processed. The matched users can also be read back as JSON.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UnprocessedUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QueryUserResponse extends Response {

    /**
     * Set on its own and not derived from matchedUsers, so it can differ from that list's size.
     */
    private int count;

    private List<AWSUser> matchedUsers;

    /**
     * Gson reads and writes this list under the JSON name "unprocessed".
     */
    @SerializedName("unprocessed")
    private List<UnprocessedUser> unprocessedUserList;

    public QueryUserResponse(){

    }

    /**
     * Copies only the six base fields. The count stays 0 and both lists stay null.
     */
    public QueryUserResponse(Response response){
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AWSUser> getMatchedUsers() {
        return matchedUsers;
    }

    public void setMatchedUsers(List<AWSUser> matchedUsers) {
        this.matchedUsers = matchedUsers;
    }

    /**
     * Returns null for a null list. Otherwise it serialises as ArrayList<AWSUser> with HTML
     * escaping off, so characters such as < and & stay literal, and an empty list gives "[]".
     */
    public String getMatchedUserListJson() {
        if (matchedUsers == null) {
            return null;
        } else {
            Gson gsonWithoutHtmlEncoding = new GsonBuilder().disableHtmlEscaping().create();
            Type awsUsersType = new TypeToken<ArrayList<AWSUser>>(){}.getType();
            return gsonWithoutHtmlEncoding.toJson(matchedUsers, awsUsersType);
        }
    }

    public List<UnprocessedUser> getUnprocessedUserList() {
        return unprocessedUserList;
    }

    public void setUnprocessedUserList(List<UnprocessedUser> unprocessedUserList) {
        this.unprocessedUserList = unprocessedUserList;
    }
}
