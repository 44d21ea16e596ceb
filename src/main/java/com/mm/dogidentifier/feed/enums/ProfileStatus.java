/*
 * checkProfile's answer; only PROFILE_CREATED lets sign-in-guarded actions proceed.
 */
package com.mm.dogidentifier.feed.enums;

public enum ProfileStatus {
    NOT_AUTHORIZED, NO_PROFILE, PROFILE_CREATED
}
