/*
 * Adapts a list of SelectionObject rows for a ListView, drawing each name in a KeepCalm text view.
 * Selected rows are shown larger and in a different colour. RegionDialogFragment uses it with
 * isFromSetting true: it reads the rows with getCloneList, changes their status flags and hands
 * them back with setCloneList, which redraws every row.
 */
package com.telnotia.legal_swip.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.methods.widget.textview.TextViewKeepCalm;
import com.telnotia.legal_swip.objects.SelectionObject;

import java.util.ArrayList;

public class OneTimeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SelectionObject> cloneList;
    private Context mContext;
    private boolean isFromSetting;

    /**
     * Refers to the holder of the row bound most recently; each getView call overwrites it.
     */
    public ViewHolder holder;

    /**
     * Text colours for selected and unselected rows; the constructor swaps them when isFromSetting
     * is true.
     */
    int onSelectedTextColor = Color.parseColor("#46AFE2");
    int unSelectTextColor = Color.parseColor("#ffffff");


    public OneTimeAdapter(Context context, ArrayList<SelectionObject> cloneList, boolean isFromSetting) {
        inflater = LayoutInflater.from(context);
        this.cloneList = cloneList;
        this.mContext = context;
        this.isFromSetting = isFromSetting;

        if (isFromSetting) {
            onSelectedTextColor = Color.parseColor("#ffffff");
            unSelectTextColor = Color.parseColor("#46AFE2");
        }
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
        // The position doubles as the id, so an id follows the position rather than the row's
        // data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the view tag, so findViewById runs once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.onetime_adapter_item, null);
            holder = new ViewHolder();
            holder.textview = convertView.findViewById(R.id.onetime_adapter_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textview.setText(cloneList.get(position).getName());

        // Colour and size are set on every bind, because a recycled row may still show the other
        // state.
        if (cloneList.get(position).isStatus()) {
            holder.textview.setTextColor(onSelectedTextColor);
            // getDimension returns pixels, which is why the size unit is COMPLEX_UNIT_PX.
            holder.textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.global_text_large1));
        } else {
            holder.textview.setTextColor(unSelectTextColor);
            holder.textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.global_text_medium1));
        }
        return convertView;
    }

    /**
     * Swaps in the new list reference, and notifyDataSetInvalidated makes the ListView rebuild its
     * rows.
     */
    public void setCloneList(ArrayList<SelectionObject> cloneList) {
        this.cloneList = cloneList;
        notifyDataSetInvalidated();
    }

    /**
     * Returns the field itself, so a caller's status changes show at the next redraw.
     */
    public ArrayList<SelectionObject> getCloneList() {
        return cloneList;
    }

    private static class ViewHolder {
        TextViewKeepCalm textview;
    }
}
