package com.google.api.models.requests;

import com.google.gson.u.c;

/**
 * Has only a setter, so comment stays null until setComment is called.
 */
public class CommentRequest {
    @c("comment")
    private String comment;


    public void setComment(String comment) {
        this.comment = comment;
    }
}
