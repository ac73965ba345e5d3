/*
 * Builds the rows of a series' episode list from ItemCategory entries. Each row shows the title
 * and a watched mark, which is visible only for entries flagged as shown. filter narrows the list
 * to titles containing a query, rebuilding it from a copy taken at construction.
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
import com.example.item.ItemCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for the episodes of a series. Each row shows the episode title and, once the
 * episode was opened, its watched mark.
 */
public class Q_CategoryItemGridAdapter extends ArrayAdapter<ItemCategory> {

    private Activity activity;
    private List<ItemCategory> itemsCategory;
    private int row;
    private ItemCategory objCategoryBean;
    public ImageLoader imageLoader;

    /**
     * The full set as it stood at construction. filter reads only this copy.
     */
    private ArrayList<ItemCategory> arraycat;

    public class ViewHolder {
        public TextView name;
        public TextView txt_show;
    }

    @SuppressLint("NewApi")
    public Q_CategoryItemGridAdapter(Activity act,
                                     int resource, List<ItemCategory> objects, int columnWidth) {
        // objects becomes ArrayAdapter's data, so the changes filter makes show in the list.
        super(act, resource, objects);
        activity = act;
        row = resource;
        itemsCategory = objects;
        imageLoader = new ImageLoader(act);

        this.arraycat = new ArrayList<ItemCategory>();
        this.arraycat.addAll(itemsCategory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Past the end of the list the row is returned unfilled, keeping whatever it showed
        // before.
        if ((itemsCategory == null) || ((position + 1) > itemsCategory.size()))
            return view;

        objCategoryBean = itemsCategory.get(position);

        holder.name = view.findViewById(R.id.txt_allvideos_categty);
        holder.txt_show = view.findViewById(R.id.txt_show);

        holder.name.setText(objCategoryBean.getVideoName());

        // The mark is shown only for episodes already opened
        if (objCategoryBean.getShow()) {
            holder.txt_show.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly, because a recycled row may still show the mark from the episode
            // it held before.
            holder.txt_show.setVisibility(View.GONE);
        }

        return view;
    }

    // Filters the shown episodes by title
    public void filter(String charText) {

        // Query and titles are lower-cased with the default locale, and an empty query brings back
        // every episode.
        charText = charText.toLowerCase(Locale.getDefault());
        itemsCategory.clear();

        if (charText.length() == 0) {
            itemsCategory.addAll(arraycat);
        } else {
            for (ItemCategory wp : arraycat) {
                if (wp.getVideoName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemsCategory.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
