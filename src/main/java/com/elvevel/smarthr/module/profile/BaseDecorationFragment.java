/*
 * Gives profile screens a RecyclerView list with a vertical linear layout and a divider between
 * rows. onCreateView only inflates the layout and finds the list. onActivityCreated then
 * configures the list and calls setAdapterAndDecor, so subclasses add their adapter and any
 * further decorations after the divider is in place.
 */
package com.elvevel.smarthr.module.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;

import com.elvevel.smarthr.R;

public abstract class BaseDecorationFragment extends ProfileBaseFragment {

    private RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_base_decoration, container, false);

        mList = (RecyclerView) itemView.findViewById(R.id.list);

        return itemView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setLeftPadding(R.dimen.dp_12)
                .setColorResource(R.color.bluegrey300)
                .build();

        // A fixed size tells RecyclerView that adapter changes do not alter the list's own size,
        // so it can skip a full relayout.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(divider);

        setAdapterAndDecor(mList);
    }

    protected abstract void setAdapterAndDecor(RecyclerView mList);
}
