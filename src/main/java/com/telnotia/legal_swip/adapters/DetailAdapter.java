/*
 * Adapts a list of CategoryObject rows for a ListView, showing only each category's name in a
 * plain TextView. The list is held by reference and the adapter has no setter for it. To change
 * what is shown, the caller edits that list and notifies the adapter, or builds a new adapter.
 */
package com.telnotia.legal_swip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.objects.CategoryObject;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    Context context;
    private ArrayList<CategoryObject> cloneList;
    private boolean transparent = false;

    public ViewHolder holder;

    public DetailAdapter(Context context, ArrayList<CategoryObject> cloneList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cloneList = cloneList;
    }

    @Override
    public int getCount() {
        return cloneList.size();
    }

    @Override
    public Object getItem(int position) {
        return cloneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the view tag, so the TextView is looked up once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.detail_adapter_item, null);
            holder = new ViewHolder();
            holder.textview = convertView.findViewById(R.id.detail_adapter_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.textview.setText("" + cloneList.get(position).getName());

        return convertView;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    private static class ViewHolder {
        TextView textview;
    }
}
