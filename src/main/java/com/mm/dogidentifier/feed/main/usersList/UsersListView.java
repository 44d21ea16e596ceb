/*
 * Callbacks a users-list screen implements so it can be told to toggle local progress and empty
 * messages, take loaded profile ids and set its title.
 */
package com.mm.dogidentifier.feed.main.usersList;

import com.mm.dogidentifier.feed.main.base.BaseView;

import java.util.List;

public interface UsersListView extends BaseView {

    void showLocalProgress();

    void hideLocalProgress();

    void updateSelectedItem();

    void onProfilesIdsListLoaded(List<String> profilesIds);

    void showEmptyListMessage(String message);

    void hideEmptyListMessage();

    void setTitle(int titleId);

}
