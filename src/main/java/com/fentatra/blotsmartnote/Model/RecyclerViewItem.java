/*
 * Holds one cell's text and two drawable ids, and is Parcelable so the list can travel inside an
 * Intent; the settings tests show a whole sheet surviving that trip. The parcel constructor and
 * writeToParcel handle the three fields in the same order.
 */
package com.fentatra.blotsmartnote.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the score sheet: its text (a running total, TK, K, "" on a score row, null while
 * empty) and the images of a partia count (the tens image only for counts above 20).
 */
public class RecyclerViewItem implements Parcelable {

    private int imageResource;

    /**
     * Only set through its setter; the public constructor leaves it 0.
     */
    private int image_Game_Hashiv;

    private String zakaz;

    public RecyclerViewItem(int imageResource, String zakaz) {
        this.imageResource = imageResource;
        this.zakaz = zakaz;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    protected RecyclerViewItem(Parcel in) {
        imageResource = in.readInt();
        image_Game_Hashiv = in.readInt();
        zakaz = in.readString();
    }

    public static final Creator<RecyclerViewItem> CREATOR = new Creator<RecyclerViewItem>() {
        @Override
        public RecyclerViewItem createFromParcel(Parcel in) {
            return new RecyclerViewItem(in);
        }

        @Override
        public RecyclerViewItem[] newArray(int size) {
            return new RecyclerViewItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResource);
        dest.writeInt(image_Game_Hashiv);
        // writeString accepts null, so an empty cell's null text comes back as null.
        dest.writeString(zakaz);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImage_Game_Hashiv() {
        return image_Game_Hashiv;
    }

    public void setImage_Game_Hashiv(int image_Game_Hashiv) {
        this.image_Game_Hashiv = image_Game_Hashiv;
    }

    public String getZakaz() {
        return zakaz;
    }

    public void setZakaz(String zakaz) {
        this.zakaz = zakaz;
    }
}
