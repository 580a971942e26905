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

/**
 * List adapter that shows the name of each CategoryObject.
 */
public class DetailAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    Context context;
    private ArrayList<CategoryObject> cloneList;
    private boolean setTranferancy = false;

    public ViewHolder getView_holder;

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
        // The position is the id, so ids do not survive changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made once per inflated view and reused through the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.detail_adapter_item, null);
            getView_holder = new ViewHolder();
            getView_holder.textview = (TextView) convertView.findViewById(R.id.detail_adapter_item_textview);
            convertView.setTag(getView_holder);
        } else {
            getView_holder = (ViewHolder) convertView.getTag();
        }
        // The concatenation turns a null name into the text "null".
        getView_holder.textview.setText("" + cloneList.get(position).getName());

        return convertView;
    }

    public boolean isSetTranferancy() {
        return setTranferancy;
    }

    public void setSetTranferancy(boolean setTranferancy) {
        this.setTranferancy = setTranferancy;
    }

    private static class ViewHolder {
        TextView textview;
    }
}
