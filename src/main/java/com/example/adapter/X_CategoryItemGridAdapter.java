/*
 * Binds category items to grid cells that show a name and a thumbnail loaded through Picasso. The
 * thumbnail comes from the item's image link when it is set, rewritten to a smaller variant for
 * some hosts. Otherwise it comes from a path built on constantLink and the item's image file name.
 * The constructor copies the items into arraycat, and filter rebuilds the displayed list from that
 * copy by a case-insensitive match on the name.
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
import com.example.item.ItemCategoryMov;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X_CategoryItemGridAdapter extends ArrayAdapter<ItemCategoryMov> {

    private Activity activity;
    private List<ItemAllVideos> itemsAllVideos;
    /**
     * Displayed list and the caller's own list object, so filter changes it in place.
     */
    private List<ItemCategoryMov> itemsCategory;
    private int row;
    private ItemCategoryMov objCategoryBean;
    public ImageLoader imageLoader;
    private String constantLink;

    private ArrayList<ItemCategoryMov> arraycat;

    public class ViewHolder {
        public ImageView img_icn;
        public TextView name;
        public TextView txt_category;
        public TextView txt_time;


    }

    @SuppressLint("NewApi")
    public X_CategoryItemGridAdapter(Activity act,
                                                    int resource,String cnsLink, List<ItemCategoryMov> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        this.constantLink=cnsLink;
        itemsCategory =  objects;
        imageLoader = new ImageLoader(act);

        this.arraycat = new ArrayList<ItemCategoryMov>();
        this.arraycat.addAll(itemsCategory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Past-end positions return the cell unfilled: with five items, position 5 gives 6 > 5.
        if ((itemsCategory == null) || ((position + 1) > itemsCategory.size()))
            return view;

        objCategoryBean =  itemsCategory.get(position);

        holder.img_icn = view.findViewById(R.id.img_icn);
        holder.name = view.findViewById(R.id.txt_allvideos_categty);

        holder.name.setText(objCategoryBean.getVideoName());

        String imgVid= objCategoryBean.getImageUrl();
        // This is plain concatenation, so constantLink must end with its separator: a constantLink
        // of "base/" and an image "a.jpg" give "base/movie/images/thumbs/a.jpg".
        String imgUrl=constantLink +"movie/images/thumbs/"+imgVid;

        final String mainImage =objCategoryBean.getImageLink();


        // The built path is used only when the image link is null, empty or the literal "null".
        if ((mainImage != null) && (!mainImage.isEmpty()) && (!mainImage.equals("null")) && (!mainImage.equals(""))) {

            String newImg = mainImage;

            // These image hosts serve a thumbnail under the ".th" suffix
            if (mainImage.contains("tryimg") || mainImage.contains("gifyu") || mainImage.contains("ultraimg") ||
                    mainImage.contains("extraimage") || mainImage.contains("lightpics") || mainImage.contains("wi.to") || mainImage.contains("imageride")){

                // Only the first extension found is rewritten, checked in the order jpg, png,
                // jpeg, and replace changes every occurrence: "x/pic.jpg" becomes "x/pic.th.jpg".
                // A link on one of these hosts with none of the three extensions loads unchanged.
                if (mainImage.contains(".jpg")) {
                    newImg=mainImage.replace(".jpg", ".th.jpg");

                } else if(mainImage.contains(".png")) {
                    newImg=mainImage.replace(".png", ".th.png");

                } else if (mainImage.contains(".jpeg")) {
                    newImg=mainImage.replace(".jpeg", ".th.jpeg");

                }
            }

            Picasso.with(activity)
                    .load(newImg).
                    placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(holder.img_icn);

        }else {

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

        // Lowercasing both sides with the default locale makes the name match case-insensitive;
        // charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is emptied and refilled from arraycat, so an empty query restores every
        // category in order, while "dra" keeps a category named "Drama".
        itemsCategory.clear();

        if (charText.length() == 0) {
            itemsCategory.addAll(arraycat);
        }
        else
        {
            for (ItemCategoryMov wp : arraycat)
            {
                if (wp.getVideoName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    itemsCategory.add(wp);
                }
            }
        }
        // Makes the attached grid redraw from the rebuilt list.
        notifyDataSetChanged();
    }
}
