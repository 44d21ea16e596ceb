/*
 * Three constants naming a user's follow relation, MY_PROFILE among them.
 */
package com.mm.dogidentifier.feed.enums;

public enum FollowState {
    I_FOLLOW_USER, NO_ONE_FOLLOW, MY_PROFILE
}
