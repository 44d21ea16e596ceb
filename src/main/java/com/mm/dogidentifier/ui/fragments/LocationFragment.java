/*
 * Hosts two swipeable tabs, a nearby page and a country-wise page, in a ViewPager linked to a
 * TabLayout, plus a banner ad. onCreateView wires the pager to the nested TabsAdapter, gives each
 * tab a custom icon-and-text view, and paints tab 0 as selected and tab 1 as unselected.
 * onTabSelectedListener keeps that styling in step afterwards. The method also draws dividers
 * between the tabs and asks AdsManager to load a banner into the ad frame.
 */
package com.mm.dogidentifier.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.managers.AdsManager;

public class LocationFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    TabsAdapter tabsAdapter;
    Activity activity;
    FrameLayout ad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        activity = getActivity();
        // The child fragment manager is used because the pages are nested inside this fragment and
        // follow its lifecycle.
        tabsAdapter = new TabsAdapter(getChildFragmentManager());
        tabLayout = view.findViewById(R.id.tabLayout_observations_tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        ad = view.findViewById(R.id.adView_map);
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates the tabs from the adapter's count, so getTabAt is non-null
        // only after it. Custom views must be set before the select and unselect calls, which read
        // them.
        tabLayout.getTabAt(0).setCustomView(tabsAdapter.getCustomView(activity, 0));
        tabLayout.getTabAt(1).setCustomView(tabsAdapter.getCustomView(activity, 1));
        // The initial styling matches the pager's starting page 0; later changes come only from
        // the listener.
        tabsAdapter.SetOnSelectView(tabLayout, 0);
        tabsAdapter.SetUnSelectView(tabLayout, 1);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Draw a thin divider between the tabs.
        View firstChild = tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child. If it is not a LinearLayout, the divider
        // step is skipped instead of failing on a cast.
        if (firstChild instanceof LinearLayout) {
            LinearLayout tabStrip = (LinearLayout) firstChild;
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.light_gray));
            // At 2 by 1 pixels, the width sets the divider's thickness. With SHOW_DIVIDER_MIDDLE
            // it appears only between tabs, inset by 10 pixels at each end.
            drawable.setSize(2, 1);
            tabStrip.setDividerPadding(10);
            tabStrip.setDividerDrawable(drawable);

        }
        AdsManager.getInstance().loadBanner(getActivity(), ad);

        return view;
    }

    /**
     * Created in a field initializer, so it exists before onCreateView registers it; reselecting a
     * tab changes nothing.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int pos = tab.getPosition();
            tabsAdapter.SetOnSelectView(tabLayout, pos);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int pos = tab.getPosition();
            tabsAdapter.SetUnSelectView(tabLayout, pos);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private class TabsAdapter extends FragmentStatePagerAdapter {

        private static final int TAB_COUNT = 2;

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getCustomView(Context context, int position) {
            // Inflated with no parent, so layout parameters from the root of custom_tab_view are
            // not applied; TabLayout sizes the view itself.
            View customView = LayoutInflater.from(context).inflate(R.layout.custom_tab_view, null);
            TextView textView = customView.findViewById(R.id.textView);
            ImageView imageView = customView.findViewById(R.id.imageView);
            textView.setGravity(Gravity.CENTER);
            textView.setText(getPageTitle(position));
            return customView;
        }

        /**
         * Needs the custom view set from getCustomView; without one, getCustomView returns null
         * and this throws. Position 0 gets the nearby icon, and any other position gets the
         * country-wise icon.
         */
        public void SetOnSelectView(TabLayout tabLayout, int position) {
            View selected = tabLayout.getTabAt(position).getCustomView();
            TextView textView = selected.findViewById(R.id.textView);
            textView.setTextColor(getResources().getColor(R.color.themeColorNew));
            ImageView imageView = selected.findViewById(R.id.imageView);

            if (position == 0) {
                imageView.setBackground(activity.getDrawable(R.drawable.nearby_active));
            } else {
                imageView.setBackground(activity.getDrawable(R.drawable.countrywise_active));
            }
        }

        /**
         * Mirrors SetOnSelectView with the inactive text colour and icons.
         */
        public void SetUnSelectView(TabLayout tabLayout, int position) {
            View selected = tabLayout.getTabAt(position).getCustomView();
            TextView textView = selected.findViewById(R.id.textView);
            textView.setTextColor(getResources().getColor(R.color.primary_dark_text));
            ImageView imageView = selected.findViewById(R.id.imageView);

            if (position == 0) {
                imageView.setBackground(activity.getDrawable(R.drawable.nearby_inactive));
            } else {
                imageView.setBackground(activity.getDrawable(R.drawable.countrywise_inactive));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets an empty argument bundle. Every other position, in practice only 1 with
            // TAB_COUNT at 2, gets a CountryWiseFragment.
            if (position == 0) {
                NearByInsectFragment fragment = new NearByInsectFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                return fragment;
            }

            return new CountryWiseFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return activity.getString(R.string.nearby_insects);
                case 1:
                    return activity.getString(R.string.countrywise);
                default:
                    // Positions beyond 1 have no title; getCount keeps the pager from asking for
                    // them.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
