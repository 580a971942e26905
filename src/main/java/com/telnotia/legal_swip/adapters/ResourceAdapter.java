/*
 * Adapts a list of ResourceObject entries for a ListView, showing each entry's name and
 * description. Both are drawn in a HelveticaNeue typeface that is loaded once from the app assets.
 * Each row's ViewHolder also stores the ResourceObject it shows. Code holding a row view can
 * therefore get that object from the view's tag through getResourceObject.
 */
package com.telnotia.legal_swip.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.objects.ResourceObject;

import java.util.ArrayList;

public class ResourceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResourceObject> resourceObjects;
    private Context mContext;

    public ViewHolder holder;

    /**
     * Typeface shared by every row; it is created once in the constructor rather than on each
     * bind.
     */
    Typeface tf;

    public ResourceAdapter(Context context, ArrayList<ResourceObject> resourceObjects) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resourceObjects = resourceObjects;
        this.mContext = context;
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue.ttf");
    }

    @Override
    public int getCount() {
        return resourceObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_resource_adapter, null);
            // A new row builds its holder, which looks up both TextViews once; a recycled row
            // reuses the holder from its tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A failure while binding a row is only logged, and the view is still returned.
        try {
            holder.tvResourceName.setTypeface(tf);
            holder.tvResourceDesc.setTypeface(tf);
            holder.tvResourceName.setText(resourceObjects.get(position).getResourceName());
            holder.tvResourceDesc.setText(resourceObjects.get(position).getResourceDescription());

            // Stores the shown entry on the holder, so it stays matched to the row even when the
            // view is recycled for another position.
            holder.setResourceObject(resourceObjects.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        convertView.setTag(holder);
        return convertView;
    }

    public void setResourceObjects(ArrayList<ResourceObject> cloneList) {
        this.resourceObjects = cloneList;
        // notifyDataSetChanged rebinds the existing row views, unlike the invalidate call used by
        // the selection adapters.
        notifyDataSetChanged();
    }

    public ArrayList<ResourceObject> getResourceObjects() {
        return resourceObjects;
    }

    /**
     * Public and not static, so code outside the adapter can read the tag as this type and call
     * getResourceObject.
     */
    public class ViewHolder {
        TextView tvResourceName;
        TextView tvResourceDesc;

        ResourceObject resourceObject;

        public ResourceObject getResourceObject() {
            return resourceObject;
        }

        public void setResourceObject(ResourceObject resourceObject) {
            this.resourceObject = resourceObject;
        }

        public ViewHolder(View convertView) {
            tvResourceName = convertView.findViewById(R.id.resource_adapter_name);
            tvResourceDesc = convertView.findViewById(R.id.resource_adapter_desc);

        }
    }
}
