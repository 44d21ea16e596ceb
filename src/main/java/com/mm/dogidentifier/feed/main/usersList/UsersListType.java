/*
 * Integer codes that pick which users list is shown, including a post's followers.
 */
package com.mm.dogidentifier.feed.main.usersList;

public interface UsersListType {
    int FOLLOWERS = 116;
    int FOLLOWINGS = 115;
    int POST_FOLLOWERS = 117;
}
