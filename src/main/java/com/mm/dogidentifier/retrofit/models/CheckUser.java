package com.mm.dogidentifier.retrofit.models;

import lombok.Getter;

/**
 * Whether a profile with the asked email exists on the backend (flag).
 */
@Getter
public class CheckUser {
    /**
     * Also false when the response omits the field.
     */
    private boolean flag;
    private String message;
}
