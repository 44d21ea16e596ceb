/*
 * Tests the location screens against a BackendRule server seeded with one user and three posts,
 * two in France and one in Germany. The countrywise tab counts posts per country and opens a
 * country's posts. The nearby tab asks for location, finds the device's city through the
 * CityGeocoder shadow and lists the posts there. locate prepares the permission, provider, last
 * known location and the city the shadow answers, so it must run before the fragment reads the
 * location.
 */
package com.mm.dogidentifier.ui.fragments;

import static com.mm.dogidentifier.feed.Screens.rows;
import static com.mm.dogidentifier.feed.Screens.waitUntil;
import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.feed.main.countryDetails.CountryDetailsActivity;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.utils.PostListHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The CityGeocoder shadow named below replaces Geocoder.getFromLocation for every test in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationFragmentTest.CityGeocoder.class)
public class LocationFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() throws Exception {
        Screens.freshManagers();
        server.signUp("ann@example.com");
        // Only this post is in Lyon, so it is the one the nearby test finds, with id 1.
        server.post("Rex", "Beagle", "Lyon, France");
        server.post("Bo", "Pug", "Paris, France");
        server.post("Max", "Boxer", "Berlin, Germany");
    }

    @Test
    public void countrywiseTabCountsEachCountrysPostsAndOpensThem() throws Exception {
        View view = Screens.layout(host(new LocationFragment()));
        TabLayout tabs = view.findViewById(R.id.tabLayout_observations_tabLayout);
        assertEquals("Nearby", tabs.getTabAt(0).getCustomView().<TextView>findViewById(R.id.textView).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView countries = Screens.layout(view).findViewById(R.id.countryWiseRecyclerView);
        // France has two posts, Lyon and Paris, hence 2 dogs found in row 2; the wait also covers
        // its flag image.
        waitUntil(() -> rows(countries) == 7 && count(countries, 2).equals("2 dogs found")
                && ((ImageView) countries.getChildAt(2).findViewById(R.id.countryImageView)).getDrawable() != null);
        assertEquals("France", ((TextView) countries.getChildAt(2).findViewById(R.id.countryNameTextView)).getText().toString());
        assertEquals("1 dogs found", count(countries, 1));
        assertEquals("0 dogs found", count(countries, 0));

        countries.getChildAt(2).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        // The clicked country goes in the COUNTRY extra, which CountryDetailsActivity is then
        // built from.
        assertEquals("France", intent.getStringExtra("COUNTRY"));
        CountryDetailsActivity details = Robolectric.buildActivity(CountryDetailsActivity.class, intent).setup().get();
        RecyclerView images = details.findViewById(R.id.recyclerView);
        assertEquals(2, rows(images));
        images.getChildAt(1).performClick();
        // The second image for France opens post 1, the Lyon post, so Paris comes first in that
        // list.
        assertEquals("1", shadowOf(details).getNextStartedActivity().getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));
    }

    @Test
    public void nearbyTabAsksForLocationAndLoadsTheDevicesCityOnceAllowed() throws Exception {
        NearByInsectFragment fragment = new NearByInsectFragment();
        View view = host(fragment);
        TextView message = view.findViewById(R.id.nearbyMessageTextView);
        assertEquals("Turn on location to see the dogs near you", message.getText().toString());
        // Hosting without permission shows the message and requests fine and coarse location, in
        // that order.
        PermissionsRequest request = shadowOf(fragment.getActivity()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));

        // The location is set before the result is delivered; only fine location is granted, with
        // the GPS provider.
        locate(Manifest.permission.ACCESS_FINE_LOCATION, LocationManager.GPS_PROVIDER, "Lyon");
        // The result goes through the activity, as the system would deliver it.
        fragment.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        RecyclerView list = view.findViewById(R.id.nearbyRecyclerView);
        // Lyon has one post, so one row appears and the message is hidden.
        waitUntil(() -> rows(list) == 1);
        assertEquals(View.GONE, message.getVisibility());
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));
    }

    @Test
    public void placesWithoutPostsSayNoDogs() throws Exception {
        // Here coarse permission and the network provider are set before hosting, so the fragment
        // finds the location without any permission result; Nice has no posts.
        locate(Manifest.permission.ACCESS_COARSE_LOCATION, LocationManager.NETWORK_PROVIDER, "Nice");
        TextView message = host(new NearByInsectFragment()).findViewById(R.id.nearbyMessageTextView);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("No dogs posted near you yet", message.getText().toString());

        // With PostListHelper's posts emptied, a details screen for India shows its empty text.
        PostListHelper.getInstance().setPosts(Collections.emptyList());
        Intent intent = new Intent(App.getContext(), CountryDetailsActivity.class).putExtra("COUNTRY", "India");
        CountryDetailsActivity details = Robolectric.buildActivity(CountryDetailsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.emptyTextView).getVisibility());
    }

    /** Grants the permission and gives the provider a last known location, in the city named. */
    public static void locate(String permission, String provider, String city) {
        shadowOf(App.getInstance()).grantPermissions(permission);
        LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(provider, true);
        Location location = new Location(provider);
        // The geocoder shadow ignores these coordinates, so only the city decides the place.
        location.setLatitude(45.76);
        location.setLongitude(4.84);
        shadowOf(locationManager).setLastKnownLocation(provider, location);
        // The shadow reads this field on each lookup.
        CityGeocoder.city = city;
    }

    /** The geocoder answers every place with the city a test names, in France. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself, leaving the test no
         * instance to set.
         */
        static String city;

        /**
         * All arguments are ignored, and the answer is always one Address in France with the set
         * city; an unset city gives a null locality.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ROOT);
            address.setLocality(city);
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    /**
     * The row must already be laid out, or getChildAt gives null and this throws.
     */
    private static String count(RecyclerView countries, int row) {
        return ((TextView) countries.getChildAt(row).findViewById(R.id.numberOfInsectsTextView)).getText().toString();
    }
}
