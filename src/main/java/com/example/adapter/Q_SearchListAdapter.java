/*
 * Builds the rows of a search result list that mixes films and series. Each row shows a name and
 * an image. The image comes from a full image link when one is set, or else from a path built from
 * the base link and the item's section. Unlike the category adapters, it has no filter and keeps
 * no copy of the list.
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

import java.util.List;

/**
 * List adapter for search results, series and films together. Each row shows a name and an image.
 */
public class Q_SearchListAdapter extends ArrayAdapter<ItemAllVideos> {

    private Activity activity;
    private List<ItemAllVideos> itemsAllVideos;
    private int row;
    private ItemAllVideos objAllBean;
    public ImageLoader imageLoader;
    private String constantLink;

    public class ViewHolder {
        public ImageView img_icn;
        public TextView name;
    }

    /**
     * cnsLink is the base that every built image path starts with, and resource is the row layout.
     */
    @SuppressLint("NewApi")
    public Q_SearchListAdapter(Activity act,
                               int resource, String cnsLink, List<ItemAllVideos> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        this.constantLink = cnsLink;
        itemsAllVideos = objects;
        imageLoader = new ImageLoader(act);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A new row and holder are made only when no recycled view is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions beyond the list return the row unfilled.
        if ((itemsAllVideos == null) || ((position + 1) > itemsAllVideos.size()))
            return view;

        // objAllBean holds the item for this call only, and it is overwritten for every row.
        objAllBean = itemsAllVideos.get(position);

        holder.img_icn = view.findViewById(R.id.img_icn);
        holder.name = view.findViewById(R.id.txt_allvideos_categty);

        holder.name.setText(objAllBean.getCategoryName());

        // Films keep their thumbnails under "movie/images/thumbs/", series under
        // "<section>/images/".
        String imgUrl;
        // With base "B/" and image "x.jpg", a "movie" item gives "B/movie/images/thumbs/x.jpg" and
        // a "drama" item gives "B/drama/images/x.jpg". Calling equals on the literal means a null
        // section does not throw and takes the series branch.
        if ("movie".equals(objAllBean.getCategorySection())) {
            imgUrl = constantLink + "movie/images/thumbs/" + objAllBean.getCategoryImageurl();
        } else {
            imgUrl = constantLink + objAllBean.getCategorySection() + "/images/" + objAllBean.getCategoryImageurl();
        }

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
}
