/*
 * Binds a list of RecyclerViewItem to cells inflated from recycler_view_item. Each cell shows its
 * text in one colour chosen by the theme, plus two images. A tapped cell's adapter position goes
 * back to the hosting Main2Activity. The adapter keeps the very list it was given, so changes its
 * owner makes to that list show up once the adapter is notified. The text colour is resolved once
 * in the constructor, so a different theme needs a new adapter.
 */
package com.fentatra.blotsmartnote.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.blotsmartnote.Main2Activity;
import com.fentatra.blotsmartnote.Model.RecyclerViewItem;
import com.fentatra.blotsmartnote.R;

import java.util.ArrayList;

/**
 * Cells of the score sheet, two a row: even positions team 1, odd positions team 2. A tap hands
 * the position to Main2Activity.editHashiv.
 */
public class RecyclerViewAdapter_2 extends RecyclerView.Adapter<RecyclerViewAdapter_2.ViewHolder> {

    /**
     * The same list object the caller passed in; positions in it are the ones handed to
     * editHashiv.
     */
    private ArrayList<RecyclerViewItem> recyclerViewItems;

    /**
     * Cast to Main2Activity on every tap, so this adapter only works when built with that activity
     * as its context.
     */
    private Context context;

    private int colorText;

    /**
     * tema_light_dark indexes colors directly, so it must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException here.
     */
    public RecyclerViewAdapter_2(ArrayList<RecyclerViewItem> recyclerViewItems, Context context, int tema_light_dark) {
        this.recyclerViewItems = recyclerViewItems;
        this.context = context;
        // the text colour that reads on the sheet background light_dark gives each theme
        int[] colors = {R.color.colorBlack, R.color.colorText_dark, R.color.colorNavText};
        colorText = ContextCompat.getColor(context, colors[tema_light_dark]);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecyclerViewItem item = recyclerViewItems.get(position);
        // A null text (an empty cell) is shown as "", and setting the text on every bind clears
        // whatever a recycled holder showed before.
        holder.textView_zakaz.setText(item.getZakaz() == null ? "" : item.getZakaz());
        holder.textView_zakaz.setTextColor(colorText);
        // Both images are set on every bind; image_Game_Hashiv is 0 on items never given a tens
        // image, and a 0 resource id clears the view, so a recycled holder drops its old image.
        holder.imageView.setImageResource(item.getImageResource());
        holder.image_Game_Hashiv.setImageResource(item.getImage_Game_Hashiv());
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    /**
     * Not static, so the click listener can reach the adapter's context field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_zakaz;

        ImageView imageView;

        ImageView image_Game_Hashiv;

        ViewHolder(View itemView) {
            super(itemView);
            textView_zakaz = itemView.findViewById(R.id.textView_zakaz);
            imageView = itemView.findViewById(R.id.imageView);
            image_Game_Hashiv = itemView.findViewById(R.id.image_Game_Hashiv);
            // getAdapterPosition is read when the click happens, not at bind time, so it stays
            // right after rows are inserted; while a layout change is pending it can be
            // NO_POSITION (-1), which is passed on as it is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Main2Activity) context).editHashiv(getAdapterPosition());
                }
            });
        }
    }
}
