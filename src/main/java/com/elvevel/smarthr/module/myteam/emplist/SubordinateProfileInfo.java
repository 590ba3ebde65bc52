/*
 * Shows one subordinate's profile as a RecyclerView list in three groups: personal details in
 * group 0, phone numbers and email in group 1, and addresses in group 2. onCreate reads the
 * parcelled Subordinate and builds every row through getData. setAdapterAndDecor then wraps those
 * rows in a StickyTestAdapter with a StickyHeaderDecoration. Each group opens with a title row
 * that has an empty value and the true flag, and the rows below it share that group number. Each
 * address in the subordinate's list is flattened into one line of text.
 */
package com.elvevel.smarthr.module.myteam.emplist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.model.Address;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;
import com.elvevel.smarthr.module.profile.BaseDecorationFragment;
import com.elvevel.smarthr.module.profile.StickyTestAdapter;
import com.elvevel.smarthr.module.profile.TitleContent;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class SubordinateProfileInfo extends BaseDecorationFragment {

    private StickyTestAdapter adapter;
    private ArrayList<TitleContent> data = new ArrayList<>();
    private Subordinate subordinate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData reads subordinate with no null check, so the "team_subordinate" argument must be
        // present when onCreate runs.
        if(getArguments()!= null){
            subordinate = getArguments().getParcelable("team_subordinate");
        }
        data = getData();
    }

    private ArrayList<TitleContent> getData(){
        ArrayList<TitleContent> data = new ArrayList<>();

        TitleContent profileInfo = new TitleContent(0, getString(R.string.profile_information),"",true);
        TitleContent employeeNum = new TitleContent(0,getString(R.string.employee_number), subordinate.getEmpid(),false);
        TitleContent firstName = new TitleContent(0,getString(R.string.first_name), subordinate.getFirst_name(),false);
        TitleContent midName = new TitleContent(0,getString(R.string.middle_name), subordinate.getMiddle_name(),false);
        TitleContent lastName = new TitleContent(0,getString(R.string.last_name), subordinate.getLast_name(),false);
        TitleContent extName = new TitleContent(0,getString(R.string.extension_name), subordinate.getExtensionname(),false);
        TitleContent nickname = new TitleContent(0,getString(R.string.nickname), subordinate.getNickname(),false);
        TitleContent gender = new TitleContent(0,getString(R.string.gender), subordinate.getGender(),false);
        TitleContent marital = new TitleContent(0,getString(R.string.marital_status), subordinate.getMarital_status(),false);
        // The birthday goes through Util.convertTimeFormat before display, the same conversion the
        // employment details use for the hire date.
        TitleContent birthday = new TitleContent(0,getString(R.string.date_of_birth), Util.convertTimeFormat(subordinate.getBirthday()),false);
        TitleContent birthPlace = new TitleContent(0,getString(R.string.place_of_birth), subordinate.getBirthplace(),false);
        TitleContent religion = new TitleContent(0,getString(R.string.religion), subordinate.getReligion(),false);
        data.add(profileInfo);
        data.add(employeeNum);
        data.add(firstName);
        data.add(midName);
        data.add(lastName);
        data.add(extName);
        data.add(nickname);
        data.add(gender);
        data.add(marital);
        data.add(birthday);
        data.add(birthPlace);
        data.add(religion);

        TitleContent contacts = new TitleContent(1,getString(R.string.contacts),"",true);
        TitleContent phone = new TitleContent(1, getString(R.string.phone_number),subordinate.getPhone(),false);
        TitleContent mobile1 = new TitleContent(1,getString(R.string.mobile_number1),subordinate.getMobile1(),false);
        TitleContent mobile2 = new TitleContent(1,getString(R.string.mobile_number2),subordinate.getMobile2(),false);
        TitleContent mobile3 = new TitleContent(1,getString(R.string.mobile_number3),subordinate.getMobile3(),false);
        TitleContent mobile4 = new TitleContent(1,getString(R.string.mobile_number4),subordinate.getMobile4(),false);
        TitleContent emailAdress = new TitleContent(1,getString(R.string.email_address),subordinate.getEmail(),false);

        data.add(contacts);
        data.add(phone);
        data.add(mobile1);
        data.add(mobile2);
        data.add(mobile3);
        data.add(mobile4);
        data.add(emailAdress);

        // Addresses are collected into two buckets by type, so every permanent address is listed
        // before every present one, whatever order the source list has.
        ArrayList<String> permAdd = new ArrayList<>();
        ArrayList<String> presentAdd = new ArrayList<>();
        if(subordinate.getAddress() != null){
            for (int i=0; i<subordinate.getAddress().size(); i++){
                // The list is cast element by element to Address; an element of any other type
                // would throw ClassCastException here.
                Address addr = (Address) subordinate.getAddress().get(i);
                // Type matching ignores case, so "permanent address" also counts; entries whose
                // type matches neither label are skipped.
                if(addr.getAddresstype().equalsIgnoreCase("Permanent Address")){

                    String fullAdress = "";
                    // Each non-empty part is followed by ", ", and the country comes last with no
                    // separator. For example, street "12 Main St", barangay "", city "Riverside",
                    // province "", region "" and country "" give "12 Main St, Riverside, ". The
                    // trim below turns that into "12 Main St, Riverside".
                    fullAdress = !"".equals(addr.getStreetname())? addr.getStreetname() + ", " : "";
                    fullAdress += !"".equals(addr.getBarangay())? addr.getBarangay() + ", " : "";
                    fullAdress += !"".equals(addr.getCity())? addr.getCity() + ", " : "";
                    fullAdress += !"".equals(addr.getProvince())? addr.getProvince() + ", " : "";
                    fullAdress += !"".equals(addr.getRegion())? addr.getRegion() + ", " : "";
                    fullAdress += !"".equals(addr.getCountry())? addr.getCountry() : "";

                    // A trailing separator remains only when the country is empty. Cutting two
                    // characters removes exactly the ", " added after the last non-empty part, and
                    // all-empty parts give "".
                    if(fullAdress.endsWith(", ")) fullAdress = fullAdress.substring(0, fullAdress.length() - 2);
                    permAdd.add(fullAdress);
                }else if(addr.getAddresstype().equalsIgnoreCase("Present Address")){

                    // Same assembly as the permanent branch, so that each result lands in its own
                    // bucket.
                    String fullAdress = "";
                    fullAdress = !"".equals(addr.getStreetname())? addr.getStreetname() + ", " : "";
                    fullAdress += !"".equals(addr.getBarangay())? addr.getBarangay() + ", " : "";
                    fullAdress += !"".equals(addr.getCity())? addr.getCity() + ", " : "";
                    fullAdress += !"".equals(addr.getProvince())? addr.getProvince() + ", " : "";
                    fullAdress += !"".equals(addr.getRegion())? addr.getRegion() + ", " : "";
                    fullAdress += !"".equals(addr.getCountry())? addr.getCountry() : "";

                    if(fullAdress.endsWith(", ")) fullAdress = fullAdress.substring(0, fullAdress.length() - 2);
                    presentAdd.add(fullAdress);
                }
            }
        }

        // The address title row is always added, even when the subordinate has no addresses.
        TitleContent addressMainTitle = new TitleContent(2,getString(R.string.address),"",true);
        data.add(addressMainTitle);
        // Each permanent address gets its own row under the same label. With none, a single row
        // with an empty value keeps the label on screen.
        if(permAdd.size() > 0){
            for (String strAdd: permAdd){
                TitleContent address = new TitleContent(2,getString(R.string.permanent_address),strAdd,false);
                data.add(address);
            }
        }else{
            TitleContent address = new TitleContent(2,getString(R.string.permanent_address),"",false);
            data.add(address);
        }

        // Present addresses follow the same rule and always come after the permanent ones.
        if(presentAdd.size() > 0){
            for(String strAdd: presentAdd){
                TitleContent address = new TitleContent(2,getString(R.string.present_address),strAdd,false);
                data.add(address);
            }
        }else{
            TitleContent address = new TitleContent(2,getString(R.string.present_address),"",false);
            data.add(address);
        }

        return data;
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {

        // Wraps the rows built in onCreate, so this has to run after onCreate.
        adapter = new StickyTestAdapter(mContext,data);

        StickyHeaderDecoration decor2 = new StickyHeaderDecoration(adapter);

        rv.setAdapter(adapter);
        // Index 1 places the sticky headers after the first decoration already on the view.
        rv.addItemDecoration(decor2,1);
    }
}
