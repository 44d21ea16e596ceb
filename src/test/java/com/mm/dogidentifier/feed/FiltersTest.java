/*
 * Seeds four filters through the profile service's migration call, reads them back with
 * FilterManager.getAllFilters and checks its ordering; it also checks which host the image search
 * request goes to.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.feed.repositories.managers.FilterManager;
import com.mm.dogidentifier.retrofit.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void getAllFiltersSortsByNameThenSwapsTheFirstTwo() throws Exception {
        // Given unsorted, so the result order can only come from getAllFilters.
        for (String name : new String[]{"Pug", "Beagle", "Dalmatian", "Boxer"}) {
            JsonObject filter = new JsonObject();
            filter.addProperty("name", name);
            filter.addProperty("url", "file:///android_asset/images/" + name + "/1.png");
            Common.getProfileServices().migrationFilters(filter).execute();
        }
        // The image search, asked for after the backend's services, gets its own host.
        assertEquals("contextualwebsearch-websearch-v1.p.rapidapi.com",
                Common.getImagesSearchServices().getAllImages("1", "pug", true, null).request().url().host());
        // await returns the list handed to the callback.
        List<Species> filters = await(done -> FilterManager.getInstance(App.getContext()).getAllFilters(done::accept));
        List<String> names = new ArrayList<>();
        for (Species species : filters) {
            names.add(species.getName());
        }
        // Sorting gives Beagle, Boxer, Dalmatian, Pug; swapping the first two yields Boxer,
        // Beagle, Dalmatian, Pug.
        assertEquals(Arrays.asList("Boxer", "Beagle", "Dalmatian", "Pug"), names);
    }
}
