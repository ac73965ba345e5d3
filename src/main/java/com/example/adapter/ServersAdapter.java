/*
 * Binds server items to rows that each show one text, the item's server text. getView takes the
 * recycled row's ViewHolder from its tag, or inflates the row layout and tags a new holder, then
 * fills in the text for the position.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldera.dramoctian.R;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemServers;

import java.util.ArrayList;
import java.util.List;

public class ServersAdapter extends ArrayAdapter<ItemServers> {

    Context context;
    private Activity activity;
    private List<ItemServers> ItemServersList;
    private int row;

    private ItemServers itemServers;
    public ImageLoader imageLoader;

    private ArrayList<ItemServers> itemServersArray;

    public class ViewHolder {
        public TextView txt_srv;

    }

    @SuppressLint("NewApi")
    public ServersAdapter(Activity act,
                                    int resource, List<ItemServers> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        ItemServersList = objects;
        imageLoader = new ImageLoader(act);
        this.itemServersArray = new ArrayList<ItemServers>();
        this.itemServersArray.addAll(ItemServersList);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // Only a missing convertView creates a holder; a recycled row brings its own holder in the
        // tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With two items, position 2 gives 3 > 2, so the row comes back unfilled; a null list does
        // the same.
        if ((ItemServersList == null)
                || ((position + 1) > ItemServersList.size()))
            return view;

        itemServers = ItemServersList.get(position);

        // Looked up on each call rather than only when the holder is created, so the field always
        // points into the returned row.
        holder.txt_srv = view.findViewById(R.id.txt_srv);

        holder.txt_srv.setText(itemServers.getTextServer());

        return view;
    }


}
