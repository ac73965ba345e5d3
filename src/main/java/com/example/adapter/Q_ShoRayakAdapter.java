/*
 * Binds each question item to a row showing its text and up to four choices, each with optional
 * text and an optional image loaded through Picasso. The constructor keeps the given list as the
 * displayed list and copies its items into arraycat, the fixed source that filter reads when it
 * rebuilds the displayed list and asks for a redraw. getView reuses a recycled row and the
 * ViewHolder in its tag, then sets each choice's text and image separately, so every row must
 * reset whatever it does not show.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.dramoctian.R;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemShoRayak;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Q_ShoRayakAdapter extends ArrayAdapter<ItemShoRayak> {

    Context context;
    private Activity activity;
    /**
     * Displayed list and the very object the caller passed in, so filter's clear and add change
     * the caller's list too; getView reads positions from it.
     */
    private List<ItemShoRayak> itemsShoRayak;
    private int row;
    private ItemShoRayak objAllBean;
    public ImageLoader imageLoader;
    private String constantLink;
    /**
     * Copy of the items taken at construction. filter only reads it, so narrowing the displayed
     * list never loses items for a later query, while items added to the caller's list afterwards
     * are never found by filter.
     */
    private ArrayList<ItemShoRayak> arraycat;

    /**
     * Holds one row's views; it is stored as the row's tag so a recycled row gets its holder back
     * instead of a new one.
     */
    public class ViewHolder {
        public TextView txt_question_text;

        public LinearLayout txt_layout1;
        public LinearLayout txt_layout2;
        public LinearLayout txt_layout3;
        public LinearLayout txt_layout4;

        public   LinearLayout Layout_add;

        public TextView txt_choice1;
        public TextView txt_choice2;
        public TextView txt_choice3;
        public TextView txt_choice4;

        public ImageView img_choice1;
        public ImageView img_choice2;
        public ImageView img_choice3;
        public ImageView img_choice4;
    }

    @SuppressLint("NewApi")
    public Q_ShoRayakAdapter(Activity act,
                                    int resource,String cnsLink, List<ItemShoRayak> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        this.constantLink=cnsLink;
        itemsShoRayak =  objects;
        imageLoader = new ImageLoader(act);
        this.arraycat = new ArrayList<ItemShoRayak>();
        this.arraycat.addAll(itemsShoRayak);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so the layout in row is inflated
        // and a new holder is tagged onto it.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions past the end return the row unfilled: with three items, position 3 gives 3 + 1
        // = 4 > 3, so nothing is read; a null list does the same.
        if ((itemsShoRayak == null) || ((position + 1) > itemsShoRayak.size()))
            return view;

        objAllBean =  itemsShoRayak.get(position);

        // The views are looked up again on each call, so the holder fields always point into the
        // row being returned.
        holder.txt_question_text = view.findViewById(R.id.txt_question_text);

        holder.img_choice1= view.findViewById(R.id.img_choice1);
        holder.txt_layout1= view.findViewById(R.id.txt_layout1);
        holder.txt_choice1= view.findViewById(R.id.txt_choice1);

        holder.img_choice2= view.findViewById(R.id.img_choice2);
        holder.txt_layout2= view.findViewById(R.id.txt_layout2);
        holder.txt_choice2= view.findViewById(R.id.txt_choice2);

        holder.img_choice3= view.findViewById(R.id.img_choice3);
        holder.txt_layout3= view.findViewById(R.id.txt_layout3);
        holder.txt_choice3= view.findViewById(R.id.txt_choice3);

        holder.img_choice4= view.findViewById(R.id.img_choice4);
        holder.txt_layout4= view.findViewById(R.id.txt_layout4);
        holder.txt_choice4= view.findViewById(R.id.txt_choice4);

        holder.Layout_add= view.findViewById(R.id.Layout_add);

        final String imgchoice1 = objAllBean.getImgchoice1();
        final String imgchoice2 = objAllBean.getImgchoice2();
        final String imgchoice3 = objAllBean.getImgchoice3();
        final String imgchoice4= objAllBean.getImgchoice4();

        final String textchoice1 = objAllBean.getTextchoice1();
        final String textchoice2 = objAllBean.getTextchoice2();
        final String textchoice3 = objAllBean.getTextchoice3();
        final String textchoice4 = objAllBean.getTextchoice4();


        holder.txt_question_text.setText(objAllBean.getText());

        // A choice counts as present only when its text is non-null, non-empty and not the literal
        // "null". Otherwise its whole layout is hidden, so a recycled row never shows an earlier
        // item's choice. The next three blocks apply the same rule to choices two to four.
        if ((textchoice1 != null) && (!textchoice1.isEmpty()) && (!textchoice1.equals("null")) && (!textchoice1.equals(""))) {
            holder.txt_layout1.setVisibility(View.VISIBLE);
            holder.txt_choice1.setText(textchoice1);
        } else {
            holder.txt_layout1.setVisibility(View.GONE);
        }


        if ((textchoice2 != null) && (!textchoice2.isEmpty()) && (!textchoice2.equals("null")) && (!textchoice2.equals(""))) {
        holder.txt_layout2.setVisibility(View.VISIBLE);
        holder.txt_choice2.setText(textchoice2);
        } else {
        holder.txt_layout2.setVisibility(View.GONE);
        }


        if ((textchoice3 != null) && (!textchoice3.isEmpty()) && (!textchoice3.equals("null")) && (!textchoice3.equals(""))) {
        holder.txt_layout3.setVisibility(View.VISIBLE);
        holder.txt_choice3.setText(textchoice3);
        } else {
        holder.txt_layout3.setVisibility(View.GONE);
        }


        if ((textchoice4 != null) && (!textchoice4.isEmpty()) && (!textchoice4.equals("null")) && (!textchoice4.equals(""))) {
        holder.txt_layout4.setVisibility(View.VISIBLE);
        holder.txt_choice4.setText(textchoice4);
        } else {
        holder.txt_layout4.setVisibility(View.GONE);
        }



        // A missing image starts no Picasso load; a recycled row drops its earlier load and
        // picture, so that view stays empty.
        if ((imgchoice1 != null) && (!imgchoice1.isEmpty()) && (!imgchoice1.equals("null")) && (!imgchoice1.equals(""))) {

            // The placeholder shows while loading, and the same drawable stays if the load fails.
            Picasso.with(activity)
                    .load(imgchoice1).
                    placeholder(R.drawable.image_vid)
                    .error(R.drawable.image_vid)
                    .into(holder.img_choice1);
        } else {
            Picasso.with(activity).cancelRequest(holder.img_choice1);
            holder.img_choice1.setImageDrawable(null);
        }


        if ((imgchoice2 != null) && (!imgchoice2.isEmpty()) && (!imgchoice2.equals("null")) && (!imgchoice2.equals(""))) {
            Picasso.with(activity)
                    .load(imgchoice2).
                    placeholder(R.drawable.image_vid)
                    .error(R.drawable.image_vid)
                    .into(holder.img_choice2);

        } else {
            Picasso.with(activity).cancelRequest(holder.img_choice2);
            holder.img_choice2.setImageDrawable(null);
        }


        // Layout_add shows when the third or the fourth image is present.
        if ((imgchoice3 != null) && (!imgchoice3.isEmpty()) && (!imgchoice3.equals("null")) && (!imgchoice3.equals(""))) {
            Picasso.with(activity)
                    .load(imgchoice3).
                    placeholder(R.drawable.image_vid)
                    .error(R.drawable.image_vid)
                    .into(holder.img_choice3);
            holder.Layout_add.setVisibility(View.VISIBLE);
        }else {
            Picasso.with(activity).cancelRequest(holder.img_choice3);
            holder.img_choice3.setImageDrawable(null);
            holder.Layout_add.setVisibility(View.GONE);
        }


        // Runs after the third-image block and only ever sets Layout_add visible. A fourth image
        // with no third turns the GONE set above back to VISIBLE, while a missing fourth image
        // leaves the third block's result in place.
        if ((imgchoice4 != null) && (!imgchoice4.isEmpty()) && (!imgchoice4.equals("null")) && (!imgchoice4.equals(""))) {
            Picasso.with(activity)
                    .load(imgchoice4).
                    placeholder(R.drawable.image_vid)
                    .error(R.drawable.image_vid)
                    .into(holder.img_choice4);
            holder.Layout_add.setVisibility(View.VISIBLE);
        } else {
            Picasso.with(activity).cancelRequest(holder.img_choice4);
            holder.img_choice4.setImageDrawable(null);
        }




        return view;
    }
    // Filters the shown items by their question text
    public void filter(String charText) {
        // The query and the item text are both lowercased with the default locale, which makes the
        // match case-insensitive; charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first and then refilled from arraycat, so an empty query
        // restores every item in its original order.
        itemsShoRayak.clear();
        if (charText.length() == 0) {
            itemsShoRayak.addAll(arraycat);
        }
        else
        {
            for (ItemShoRayak wp : arraycat)
            {
                // Substring match: the query "Cat" becomes "cat" and keeps an item whose text is
                // "Black Cat".
                if (wp.getText().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    itemsShoRayak.add(wp);
                }
            }
        }
        // Makes the attached list redraw from the rebuilt list.
        notifyDataSetChanged();
    }

}
