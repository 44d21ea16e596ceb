/*
 * Three constants naming a post's follow state, GONE among them.
 */
package com.mm.dogidentifier.feed.enums;

public enum FollowPostState {
    FOLLOW_STATE, UN_FOLLOW_STATE, GONE
}
