/*
 * Shows the detail screen for one classification result, which it reads from the
 * "parcelableResult" intent extra. It shows an interstitial ad, loads the result's first image
 * from the app assets into the header, and builds two tabs with a ViewPager: a description
 * fragment that receives the label and a gallery fragment that receives the whole result.
 */
package com.mm.dogidentifier.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.ui.fragments.DescriptionFragment;
import com.mm.dogidentifier.ui.fragments.GalleryFragment;
import com.mm.dogidentifier.utils.ParcelableResult;
import com.mm.dogidentifier.utils.Utils;

import java.util.Objects;

public class ResultDescriptionActivity extends AppCompatActivity {

    KenBurnsView mainImageView;
    ImageView backImageView;

    /**
     * Stays null when there is no intent. It is read later by TabsAdapter when the pages are
     * created.
     */
    ParcelableResult parcelableResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_description);
        //Show Inter Ads
        AdsManager.getInstance().showInterstitial(this);

        backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(v -> onBackPressed());

        mainImageView = findViewById(R.id.imageView_gallery_toolbarBackground);

        if (getIntent() != null) {
            // requireNonNull throws if the intent carries no extras.
            parcelableResult = Objects.requireNonNull(getIntent().getExtras()).getParcelable("parcelableResult");
        }

        if (parcelableResult != null) {
            loadMainCardImage(parcelableResult);
        }

        TabLayout tabLayout = findViewById(R.id.tabbed_layout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        View descView = View.inflate(this, R.layout.layout_description_cutom_tab, null);
        // Tabs exist only after setupWithViewPager, so the custom tab views must be set after that
        // call. The adapter always supplies two tabs, so indexes 0 and 1 are present.
        tabLayout.getTabAt(0).setCustomView(descView);

        View galleryView = View.inflate(this, R.layout.layout_gallery_custom_tab, null);
        tabLayout.getTabAt(1).setCustomView(galleryView);


    }

    private void loadMainCardImage(ParcelableResult parcelableResult) {
        String imagePath;
        // Only the first image name is used. The path is the assets "images" folder, then the
        // label lowercased and passed through Utils.toUpperCaseFirstLetter, then the file name. If
        // the result has no images, the header is left unchanged.
        if (parcelableResult.getImageUrls().size() > 0) {
            imagePath = "file:///android_asset/images/" + Utils.toUpperCaseFirstLetter(parcelableResult.getLabel().toLowerCase()) + "/" + parcelableResult.getImageUrls().get(0);
            Glide.with(this)
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .centerCrop()
                            .fitCenter())
                    .into((mainImageView));

        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        private static final int TAB_COUNT = 2;

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 needs parcelableResult to be non-null because it reads the label. Every other
         * position gets the gallery fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                DescriptionFragment descriptionFragment = new DescriptionFragment();
                Bundle args = new Bundle();
                args.putString("label", parcelableResult.getLabel());
                descriptionFragment.setArguments(args);
                return descriptionFragment;
            }

            GalleryFragment galleryFragment = new GalleryFragment();
            Bundle args = new Bundle();
            args.putParcelable("parcelableResult", parcelableResult);
            galleryFragment.setArguments(args);
            return galleryFragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "Tab 0" and "Tab 1". The custom views set in onCreate are what the tabs
            // display.
            return "Tab " + position;
        }

        @Override
        public int getCount() {

            return TAB_COUNT;
        }
    }
}
