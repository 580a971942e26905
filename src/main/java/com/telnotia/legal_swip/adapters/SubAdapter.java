/*
 * Adapts a list of CategoryObject rows for a side-menu ListView. It highlights each row whose name
 * equals the string given at construction. Because the match is by name, every row sharing that
 * name is highlighted, and a null selected string highlights none. The selected name cannot change
 * after construction, so a new highlight needs a new adapter.
 */
package com.telnotia.legal_swip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.objects.CategoryObject;

import java.util.ArrayList;

public class SubAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CategoryObject> cloneList;
    public ViewHolder holder;
    private String selected;

    public SubAdapter(Context context, ArrayList<CategoryObject> cloneList, String Selected) {
        inflater = LayoutInflater.from(context);
        this.cloneList = cloneList;
        this.selected = Selected;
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
        // A recycled row keeps its holder in the view tag, so the text view is looked up once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sub_listview_item, null);
            holder = new ViewHolder();
            holder.textview = convertView.findViewById(R.id.sub_listview_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set in both branches because a recycled row may still carry the other
        // drawable; side_menu_item2 marks the match.
        if (cloneList.get(position).getName().equals(selected)) {
            holder.textview.setBackgroundResource(R.drawable.side_menu_item2);
        } else {
            holder.textview.setBackgroundResource(R.drawable.side_menu_item1);
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.textview.setText("" + cloneList.get(position).getName());
        return convertView;
    }

    public ArrayList<CategoryObject> getCloneList() {
        return cloneList;
    }

    private static class ViewHolder {
        TextViewHelveticaNeue textview;
    }
}
