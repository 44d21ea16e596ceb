/*
 * Hosts a two-page tab screen with a banner ad below it. onCreateView inflates the layout and
 * binds a ViewPager to TabsAdapter. It then lets the TabLayout build one tab per page from the
 * adapter's titles, removes the tabs' side margins, and asks AdsManager to fill the ad container.
 */
package com.mm.dogidentifier.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.managers.AdsManager;

public class ObservationsFragment extends Fragment {

    PreferenceManager preferenceManager;
    View view;
    FrameLayout ad;

    /**
     * Walks the views inside the TabLayout's first child, which holds the tab views, and sets each
     * one's left and right margin to marginOffset. Views whose layout params carry no margins are
     * skipped, and nothing happens if that child is not a ViewGroup.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }

            // Margin changes made on existing layout params only show after a new layout pass.
            tabLayout.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_observations, container, false);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout_observations_tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        preferenceManager = PreferenceManager.getInstance(getActivity());

        // The child fragment manager makes the page fragments owned by this fragment.
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        ad = view.findViewById(R.id.adObservation);

        // Must run after setupWithViewPager, because the tab views exist only once the tabs are
        // built from the adapter.
        reduceMarginsInTabs(tabLayout, 0);
        AdsManager.getInstance().loadBanner(getActivity(), ad);

        return view;
    }

    private static class TabsAdapter extends FragmentPagerAdapter {
        /**
         * Must agree with getItem and getPageTitle, which treat position 0 as favourites and every
         * other position as history.
         */
        private static final int TAB_COUNT = 2;

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return FavouritesFragment.newInstance();
            }
            return HistoryFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "FAVOURITES" : "HISTORY";
        }
    }

}
