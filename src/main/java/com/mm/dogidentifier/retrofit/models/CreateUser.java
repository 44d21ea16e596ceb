package com.mm.dogidentifier.retrofit.models;

import lombok.Getter;

/**
 * The backend's answer to creating or updating a profile: its id (to keep as "SERVER_ID") and the access token
 * (to keep as "ACCESS_TOKEN") that later calls carry.
 */
@Getter
public class CreateUser {
    private boolean flag;
    private String message;
    /**
     * Both stay null when the backend omits them.
     */
    private String id;
    private String token;
}
