/*
 * Runs FirebaseMigration.parseJSONFile and checks that the backend ends up with six named filters.
 */
package com.mm.dogidentifier.feed;

import static org.junit.Assert.assertEquals;

import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.migration.FirebaseMigration;
import com.mm.dogidentifier.retrofit.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void parseJSONFileSendsEachFilterOfSpiderJson() throws Exception {
        FirebaseMigration.getInstance().parseJSONFile();
        Set<String> names = new TreeSet<>();
        // The filters arrive asynchronously, so the list is re-read every 20 ms, up to 100 times,
        // until six names appear; the TreeSet sorts and drops duplicates, so arrival order does
        // not matter.
        for (int i = 0; i < 100 && names.size() < 6; i++) {
            Thread.sleep(20);
            names.clear();
            List<Species> filters = ApiClient.getClient().getFilters().execute().body().getSpecies();
            for (Species species : filters) {
                names.add(species.getName());
            }
        }
        assertEquals("[Beagle, Boxer, Dalmatian, Golden retriever, Pug, Siberian husky]", names.toString());
    }
}
