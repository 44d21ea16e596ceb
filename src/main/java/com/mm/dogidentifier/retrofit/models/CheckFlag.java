package com.mm.dogidentifier.retrofit.models;

import lombok.Getter;

/**
 * The backend's answer to a toggle or a check: flag is the state after the call (followed, liked, ...).
 */
@Getter
public class CheckFlag {
    /**
     * Stays false when the response omits it.
     */
    private boolean flag;
    private String message;
}
