/*
 * Builds the rows of a favourites list. Each row shows a category name and an image. The image
 * comes from a full image link when one is set, or else it is built from the base link, the
 * category's section, "/images/" and the image file. The list given to the constructor is the one
 * shown, and filter rewrites it from a copy of the full set taken at construction.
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
import com.example.favorite.Pojo;
import com.example.imageloader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for the favourite categories. Each row shows a name and an image.
 */
public class FavoriteAdapter extends ArrayAdapter<Pojo> {

    private Activity activity;
    private List<Pojo> itemsFavorite;
    private int row;
    private Pojo objPojo;
    public ImageLoader imageLoader;
    private String constantLink;

    /**
     * Snapshot of the list at construction. filter rebuilds the shown list from it, so items added
     * to the shown list later are not in it.
     */
    private ArrayList<Pojo> arraycat;

    public class ViewHolder {
        public ImageView img_icn;
        public TextView name;
    }

    @SuppressLint("NewApi")
    public FavoriteAdapter(List<Pojo> objects, Activity act, String cnsLink, int columnWidth) {
        // The given list is handed to ArrayAdapter as its data, so it is the same list that filter
        // clears and refills.
        super(act, R.layout.allvideos_lsv_item, objects);
        activity = act;
        row = R.layout.allvideos_lsv_item;
        this.constantLink = cnsLink;
        itemsFavorite = objects;
        imageLoader = new ImageLoader(act);

        this.arraycat = new ArrayList<Pojo>();
        this.arraycat.addAll(itemsFavorite);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is given. A recycled view keeps its
        // holder in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A position past the end of the list returns the row without filling it.
        if ((itemsFavorite == null) || ((position + 1) > itemsFavorite.size()))
            return view;

        objPojo = itemsFavorite.get(position);

        holder.img_icn = view.findViewById(R.id.img_icn);
        holder.name = view.findViewById(R.id.txt_allvideos_categty);

        holder.name.setText(objPojo.getCategoryName());

        // The category's section base is the base link followed by its section, as the category
        // screen builds it.
        String imgUrl = constantLink + objPojo.getCategorySection() + "/images/" + objPojo.getCategoryImageurl();

        final String mainImage = objPojo.getCategoryImageLink();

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

    // Filters the shown favourites by name
    public void filter(String charText) {

        // Matching lower-cases both sides with the default locale and checks containment. A query
        // "LP" matches "Alpha", and an empty query restores every item of the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        itemsFavorite.clear();

        if (charText.length() == 0) {
            itemsFavorite.addAll(arraycat);
        } else {
            for (Pojo wp : arraycat) {
                if (wp.getCategoryName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemsFavorite.add(wp);
                }
            }
        }
        // Redraws the list after its contents were replaced.
        notifyDataSetChanged();
    }
}
