/*
 * Builds the signed-in employee's profile as a flat list of header and value rows, and shows it in
 * a RecyclerView with sticky section headers. onCreate fills data from userPreference through
 * getData, and setAdapterAndDecor later hands that list to StickyTestAdapter. The adapter
 * separates headers from items and groups items by their numeric id. Three sections are built,
 * with ids 0, 1 and 2, for personal details, contacts and addresses. The adapter uses each id as
 * an index into its header list, so ids must count up from 0 in the order the headers are added.
 */
package com.elvevel.smarthr.module.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class ProfileInfo extends BaseDecorationFragment {
    private StickyTestAdapter adapter;
    /**
     * Starts empty and is replaced in onCreate; the adapter receives whatever list is here when
     * setAdapterAndDecor runs.
     */
    private ArrayList<TitleContent> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getData();
    }

    /**
     * Every row is a TitleContent of group id, label, value and header flag. Headers carry an
     * empty value, and their label becomes the sticky header text. Rows keep the order they are
     * added in, and each item's id must equal the id of the header it sits under.
     */
    private ArrayList<TitleContent> getData() {
        ArrayList<TitleContent> data = new ArrayList<>();
        TitleContent header0 = new TitleContent(0, getString(R.string.profile_information), "", true);
        TitleContent item0 = new TitleContent(0, getString(R.string.employee_number), userPreference.getEmpId(), false);
        TitleContent item1 = new TitleContent(0, getString(R.string.first_name), userPreference.getFirst_name(), false);
        TitleContent item2 = new TitleContent(0, getString(R.string.middle_name), userPreference.getMiddle_name(), false);
        TitleContent item3 = new TitleContent(0, getString(R.string.last_name), userPreference.getLast_name(), false);
        TitleContent item4 = new TitleContent(0, getString(R.string.extension_name), userPreference.getExtName(), false);
        TitleContent item5 = new TitleContent(0, getString(R.string.nickname), userPreference.getNickname(), false);
        TitleContent item6 = new TitleContent(0, getString(R.string.gender), userPreference.getGender(), false);
        TitleContent item7 = new TitleContent(0, getString(R.string.marital_status), userPreference.getMarital_status(), false);
        // The birthday goes through Util.convertTimeFormat before display; every other field is
        // shown as userPreference returns it.
        TitleContent item8 = new TitleContent(0, getString(R.string.date_of_birth), Util.convertTimeFormat(userPreference.getBirthday()), false);
        TitleContent item9 = new TitleContent(0, getString(R.string.place_of_birth), userPreference.getBirthplace(), false);
        TitleContent item10 = new TitleContent(0, getString(R.string.religion), userPreference.getReligion(), false);

        data.add(header0);
        data.add(item0);
        data.add(item1);
        data.add(item2);
        data.add(item3);
        data.add(item4);
        data.add(item5);
        data.add(item6);
        data.add(item7);
        data.add(item8);
        data.add(item9);
        data.add(item10);

        // Group 1 holds the phone numbers and email; its header is the second header added, so the
        // adapter finds it at headers index 1.
        TitleContent header1 = new TitleContent(1, getString(R.string.contacts), "", true);
        TitleContent item11 = new TitleContent(1, getString(R.string.phone_number), userPreference.getPhone(), false);
        TitleContent item12 = new TitleContent(1, getString(R.string.mobile_number1), userPreference.getMobile1(), false);
        TitleContent item13 = new TitleContent(1, getString(R.string.mobile_number2), userPreference.getMobile2(), false);
        TitleContent item14 = new TitleContent(1, getString(R.string.mobile_number3), userPreference.getMobile3(), false);
        TitleContent item15 = new TitleContent(1, getString(R.string.mobile_number4), userPreference.getMobile4(), false);
        TitleContent item16 = new TitleContent(1, getString(R.string.email_address), userPreference.getEmail(), false);

        data.add(header1);
        data.add(item11);
        data.add(item12);
        data.add(item13);
        data.add(item14);
        data.add(item15);
        data.add(item16);

        //permanent address

        String p_streetname = "";
        // Each non-empty address part gets a trailing comma and space, and empty parts are dropped
        // entirely, so a missing part leaves no doubled separator.
        if (!"".equals(userPreference.getStreetnamePermanent())) {
            p_streetname = userPreference.getStreetnamePermanent() + ", ";
        }
        String p_barangay = "";
        if (!"".equals(userPreference.getBarangayPermanent())) {
            p_barangay = userPreference.getBarangayPermanent() + ", ";
        }

        String p_city = "";
        if (!"".equals(userPreference.getCityPermanent())) {
            p_city = userPreference.getCityPermanent() + ", ";
        }
        String p_province = "";
        if (!"".equals(userPreference.getProvincePermanent())) {
            p_province = userPreference.getProvincePermanent() + ", ";
        }
        String p_region = "";
        if (!"".equals(userPreference.getRegionPermanent())) {
            p_region = userPreference.getRegionPermanent() + ", ";
        }
        String p_country = "";
        if (!"".equals(userPreference.getCountryPermanent())) {
            // The country is the last part and takes no separator.
            p_country = userPreference.getCountryPermanent();
        }

        // Example: street "Street", empty barangay, city "City", empty province and region, and
        // country "Country" join to "Street, City, Country".
        String permanent_address = p_streetname + p_barangay + p_city + p_province + p_region + p_country;

        //present address

        String n_streetname = "";
        if (!"".equals(userPreference.getStreetnamePresent())) {
            n_streetname = userPreference.getStreetnamePresent() + ", ";
        }
        String n_barangay = "";
        if (!"".equals(userPreference.getBarangayPresent())) {
            n_barangay = userPreference.getBarangayPresent() + ", ";
        }

        String n_city = "";
        if (!"".equals(userPreference.getCityPresent())) {
            n_city = userPreference.getCityPresent() + ", ";
        }
        String n_province = "";
        if (!"".equals(userPreference.getProvincePresent())) {
            n_province = userPreference.getProvincePresent() + ", ";
        }
        String n_region = "";
        if (!"".equals(userPreference.getRegionPresent())) {
            n_region = userPreference.getRegionPresent() + ", ";
        }
        String n_country = "";
        if (!"".equals(userPreference.getCountryPresent())) {
            n_country = userPreference.getCountryPresent();
        }

        // Joined the same way as the permanent address, but from the present-address fields.
        String present_address = n_streetname + n_barangay + n_city + n_province + n_region + n_country;

        // Group 2 is the last section and holds the two joined address strings.
        TitleContent header2 = new TitleContent(2, getString(R.string.address), "", true);
        TitleContent item17 = new TitleContent(2, getString(R.string.permanent_address), permanent_address, false);
        TitleContent item18 = new TitleContent(2, getString(R.string.present_address), present_address, false);
        data.add(header2);
        data.add(item17);
        data.add(item18);

        return data;
    }

    /**Creates and sets a new StickyTestAdapter and sticky header decoration on the passed RecyclerView */
    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {
        // Relies on onCreate having filled data first; the adapter splits this same list into
        // headers and items.
        adapter = new StickyTestAdapter(mContext, data);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);
        // Index 1 inserts the decoration at position 1 of the RecyclerView's decoration list, so
        // at least one decoration must already be on it.
        recyclerView.addItemDecoration(decoration, 1);
    }
}
