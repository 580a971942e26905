package com.telnotia.legal_swip.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.widget.DataBufferAdapter;

/**
 * Lists Drive search results by title. UploadFileTaskGoogleD reads its count and first item to
 * find the upload folder.
 */
public class ResultsAdapter extends DataBufferAdapter<Metadata> {

    public ResultsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }
        TextView titleTextView = convertView.findViewById(android.R.id.text1);
        titleTextView.setText(getItem(position).getTitle());
        return convertView;
    }
}
