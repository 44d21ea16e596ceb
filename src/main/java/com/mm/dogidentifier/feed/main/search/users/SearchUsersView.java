/*
 * Contract for a user-search screen: it receives result profiles, toggles local progress, shows an
 * empty-list state and refreshes the selected item.
 */
package com.mm.dogidentifier.feed.main.search.users;

import com.mm.dogidentifier.feed.main.base.BaseFragmentView;
import com.mm.dogidentifier.feed.models.Profile;

import java.util.List;

public interface SearchUsersView extends BaseFragmentView {

	void onSearchResultsReady(List<Profile> profiles);

	void showLocalProgress();

	void hideLocalProgress();

	void showEmptyListLayout();

	void updateSelectedItem();
}
