/*
 * Carries a single comment string that Gson writes under the JSON key "comment".
 */
package com.google.api.models.requests;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {
    @SerializedName("comment")
    private String comment;


    public void setComment(String comment) {
        this.comment = comment;
    }
}
