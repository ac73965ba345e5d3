/*
 * Builds the rows of a section's category list. Each row shows a category name and an image. The
 * image comes from a full image link when one is set, or else from the section base link plus
 * "/images/" and the image file. The list given to the constructor is the one shown and the one
 * filter rewrites, from a copy of the full set taken at construction.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.dramoctian.R;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemAllVideos;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for the categories of a drama section. Each row shows a name and an image.
 */
public class Q_AllVideosListAdapter extends ArrayAdapter<ItemAllVideos> {

    private Activity activity;
    private List<ItemAllVideos> itemsAllVideos;
    private int row;
    private ItemAllVideos objAllBean;
    public ImageLoader imageLoader;
    private String constantLink;

    private ArrayList<ItemAllVideos> arraycat;

    public class ViewHolder {
        public ImageView img_icn;
        public TextView name;
    }

    /**
     * resource is the row layout inflated for every new row, and cnsLink is the section base used
     * for image paths.
     */
    @SuppressLint("NewApi")
    public Q_AllVideosListAdapter(Activity act,
                                  int resource, String cnsLink, List<ItemAllVideos> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        this.constantLink = cnsLink;
        itemsAllVideos = objects;
        imageLoader = new ImageLoader(act);

        // Copy of the list at construction. filter rebuilds the shown list only from this copy, so
        // items added to the shown list later are not in it and do not come back after a filter.
        this.arraycat = new ArrayList<ItemAllVideos>();
        this.arraycat.addAll(itemsAllVideos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // Rows are recycled. A new view and holder are made only when convertView is null, and a
        // reused view brings its holder in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions past the list's end get the row back unfilled.
        if ((itemsAllVideos == null) || ((position + 1) > itemsAllVideos.size()))
            return view;

        objAllBean = itemsAllVideos.get(position);

        // The holder's views are looked up again on each call, whether or not the row is new.
        holder.img_icn = view.findViewById(R.id.img_icn);
        holder.name = view.findViewById(R.id.txt_allvideos_categty);

        holder.name.setText(objAllBean.getCategoryName());

        // The section base "B" and the file "c.jpg" give "B/images/c.jpg"
        String imgUrl = constantLink + "/images/" + objAllBean.getCategoryImageurl();

        final String mainImage = objAllBean.getCategoryImageLink();

        // A full image link wins unless it is null, empty or the literal text "null".
        if ((mainImage != null) && (!mainImage.isEmpty()) && (!mainImage.equals("null"))) {
            Picasso.with(activity)
                    .load(mainImage)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(holder.img_icn);
        } else {
            Picasso.with(activity)
                    .load(imgUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(holder.img_icn);
        }

        return view;
    }

    // Filters the shown categories by name
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing this list also empties the adapter's data, because it is the list ArrayAdapter
        // was given.
        itemsAllVideos.clear();

        if (charText.length() == 0) {
            itemsAllVideos.addAll(arraycat);
        } else {
            // Query "DRA" becomes "dra" and matches "Drama One". Matching items keep the
            // snapshot's order.
            for (ItemAllVideos wp : arraycat) {
                if (wp.getCategoryName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemsAllVideos.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
