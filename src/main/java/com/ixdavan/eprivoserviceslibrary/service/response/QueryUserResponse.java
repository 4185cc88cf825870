/*
 * Carries the result of a user query: matched users, a count and users left unprocessed.
 * getMatchedUserListJson turns the matches back into JSON text.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.ixdavan.eprivoserviceslibrary.service.model.AWSUser;
import com.ixdavan.eprivoserviceslibrary.service.model.UnprocessedUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QueryUserResponse extends Response {

    private List<AWSUser> matchedUsers;
    /**
     * Set independently of matchedUsers; nothing here keeps it equal to the list's size.
     */
    private int count;
    /**
     * Gson reads and writes this list under the JSON key unprocessed rather than under the field
     * name.
     */
    @SerializedName("unprocessed")
    private List<UnprocessedUser> unprocessedUserList;

    public QueryUserResponse() {
    }

    public QueryUserResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns null for a null list. Otherwise it returns JSON text built with HTML escaping off,
     * so characters like < and & stay literal; the TypeToken supplies the AWSUser element type.
     * Example: an empty list gives [].
     */
    public String getMatchedUserListJson() {
        if (matchedUsers == null) {
            return null;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Type type = new TypeToken<ArrayList<AWSUser>>() {
        }.getType();
        return gson.toJson(matchedUsers, type);
    }

    public List<AWSUser> getMatchedUsers() {
        return matchedUsers;
    }

    public List<UnprocessedUser> getUnprocessedUserList() {
        return unprocessedUserList;
    }


    public void setCount(int i) {
        count = i;
    }

    public void setMatchedUsers(List<AWSUser> matchedUsers) {
        this.matchedUsers = matchedUsers;
    }

    public void setUnprocessedUserList(List<UnprocessedUser> u) {
        unprocessedUserList = u;
    }
}
