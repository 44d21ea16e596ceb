/*
 * Shows the rated characteristics of one breed as an expandable list. onCreateView reads the label
 * argument, fetches the Breed from the BreedRepository singleton, and calls initData. initData
 * turns the breed's first six characteristics into header objects (name plus rating) and a map
 * from each header to a one-item list holding its description. Both structures go to the adapter,
 * and the first group is expanded when any header exists.
 */
package com.mm.dogidentifier.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.adapters.ExpandableListAdapter;
import com.mm.dogidentifier.interfaces.database.entities.Breed;
import com.mm.dogidentifier.interfaces.database.entities.Characteristic;
import com.mm.dogidentifier.repositories.BreedRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharacteristicsFragment extends Fragment {


    String label;
    Breed breed;
    List<Characteristic> characteristicsList;


    private ExpandableListView expandableListView;
    private ExpandableListAdapter adapter;
    private List<Object> listDataHeader;
    /**
     * Keyed by the header objects themselves. CharacteristicsAndRate does not override equals or
     * hashCode, so lookups match by identity against the instances held in listDataHeader.
     */
    private HashMap<Object, List<String>> listHashMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_characteristics, container, false);
        // Requires arguments holding a "label" string, which is the key for the repository lookup.
        label = getArguments().getString("label");
        breed = BreedRepository.getInstance().getBreed(label);


        // Must run before the adapter is built, since it creates the header list and map the
        // adapter receives.
        initData();
        expandableListView = view.findViewById(R.id.expandable_listView);
        adapter = new ExpandableListAdapter(getContext(), listDataHeader, listHashMap);
        expandableListView.setAdapter(adapter);

        if (!listDataHeader.isEmpty()) {
            expandableListView.expandGroup(0);
        }
        return view;
    }


    private void initData() {
        listDataHeader = new ArrayList<>();
        listHashMap = new HashMap<>();

        characteristicsList = breed.getCharacteristics();

        // A non-empty list is read at indices 0 to 5, so it must hold at least six entries or an
        // IndexOutOfBoundsException follows. Entries past the sixth are ignored, and an empty list
        // leaves no groups.
        if (!characteristicsList.isEmpty()) {

            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(0).getCharactisitcName(), characterToInteger(0)));
            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(1).getCharactisitcName(), characterToInteger(1)));
            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(2).getCharactisitcName(), characterToInteger(2)));
            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(3).getCharactisitcName(), characterToInteger(3)));
            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(4).getCharactisitcName(), characterToInteger(4)));
            listDataHeader.add(new CharacteristicsAndRate(characteristicsList.get(5).getCharactisitcName(), characterToInteger(5)));


            // Each group has one child row: the description at the same index as its header.
            List<String> descriptionList1 = new ArrayList<>();
            descriptionList1.add(characteristicsList.get(0).getDescription());

            List<String> descriptionList2 = new ArrayList<>();
            descriptionList2.add(characteristicsList.get(1).getDescription());

            List<String> descriptionList3 = new ArrayList<>();
            descriptionList3.add(characteristicsList.get(2).getDescription());

            List<String> descriptionList4 = new ArrayList<>();
            descriptionList4.add(characteristicsList.get(3).getDescription());

            List<String> descriptionList5 = new ArrayList<>();
            descriptionList5.add(characteristicsList.get(4).getDescription());

            List<String> descriptionList6 = new ArrayList<>();
            descriptionList6.add(characteristicsList.get(5).getDescription());


            listHashMap.put(listDataHeader.get(0), descriptionList1);
            listHashMap.put(listDataHeader.get(1), descriptionList2);
            listHashMap.put(listDataHeader.get(2), descriptionList3);
            listHashMap.put(listDataHeader.get(3), descriptionList4);
            listHashMap.put(listDataHeader.get(4), descriptionList5);
            listHashMap.put(listDataHeader.get(5), descriptionList6);

        }

    }

    // The rating is stored as text; its first character holds the numeric score.
    private int characterToInteger(int index) {
        // Character.getNumericValue maps '4' to 4, so a rating of "4.5" gives 4. The letter 'a'
        // gives 10, a non-numeric character gives -1, and an empty rating throws
        // StringIndexOutOfBoundsException.
        char c = characteristicsList.get(index).getRating().charAt(0);
        return Character.getNumericValue(c);
    }

    /**
     * Group header pairing a characteristic name with its score; the int from characterToInteger
     * is widened to float.
     */
    public class CharacteristicsAndRate {
        private String characteristics;
        private float rating;

        public CharacteristicsAndRate(String characteristics, float rating) {
            this.characteristics = characteristics;
            this.rating = rating;
        }

        public String getCharacteristics() {
            return characteristics;
        }

        public float getRating() {
            return rating;
        }
    }



}
