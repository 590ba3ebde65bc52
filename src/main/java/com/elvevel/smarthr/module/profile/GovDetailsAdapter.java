/*
 * Binds TitleContent rows to a RecyclerView and supplies sticky headers for
 * StickyHeaderDecoration. The constructor and setData split the incoming list into header rows and
 * value rows. Only value rows become list items, and each item's id picks its header by index in
 * the headers list. Values are shown without dashes or spaces and through MyTransformation.
 */
package com.elvevel.smarthr.module.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.MyTransformation;

import java.util.ArrayList;

public class GovDetailsAdapter extends RecyclerView.Adapter<GovDetailsAdapter.ViewHolder> implements StickyHeaderAdapter<GovDetailsAdapter.HeaderHolder> {

    private static final String TAG = GovDetailsAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * resources keeps the full list as given; headers and items are filtered copies that keep the
     * original order.
     */
    private ArrayList<TitleContent> resources, headers, items;

    public GovDetailsAdapter(Context context, ArrayList<TitleContent> resources) {
        mInflater = LayoutInflater.from(context);

        this.resources = resources;
        this.headers = getHeaders(resources);
        this.items = getItems(resources);
    }

    /**
     * Rebuilds both filtered lists before notifyDataSetChanged, so item counts and header lookups
     * match the new data.
     */
    public void setData(ArrayList<TitleContent> resources) {
        this.resources = resources;
        this.headers = getHeaders(resources);
        this.items = getItems(resources);
        notifyDataSetChanged();
    }

    private ArrayList<TitleContent> getItems(ArrayList<TitleContent> resources){
        ArrayList<TitleContent> copy = new ArrayList<TitleContent>();

        for(TitleContent ld : resources){
            if(!ld.isHeader()){
                copy.add(ld);
            }
        }

        Log.d(TAG,"items size : " + copy.size());

        return copy;
    }

    private ArrayList<TitleContent> getHeaders(ArrayList<TitleContent> resources){
        ArrayList<TitleContent> copy = new ArrayList<TitleContent>();

        for(TitleContent ld : resources){
            if(ld.isHeader()){
                copy.add(ld);
            }
        }

        Log.d(TAG,"headers size : " + copy.size());

        return copy;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.fragment_profile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tvItem.setText(items.get(position).getTitle().trim());


        // Removes every dash and space after trimming, so "12-345 678" is shown as "12345678".
        String displayedData = items.get(position).getContent().trim().replace("-","").replace(" ","");

        // A new MyTransformation is set on every bind, so recycled views also get it.
        viewHolder.tvContent.setTransformationMethod(new MyTransformation());
        viewHolder.tvContent.setText(displayedData);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item's id serves both as the sticky group key and as the index into headers, so ids must
     * run from 0 to headers.size() - 1. In GovDetails, every row has id 0.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).getId();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.fragment_profile_item_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder view, int position) {
        // Looks up the header by the id of the item at position; with every id at 0, it always
        // shows the first header's title.
        view.header.setText(headers.get((int) getHeaderId(position)).getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem,tvContent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvItem = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
