/*
 * Gson-mapped quiz category that can also be written to a Parcel and rebuilt from one, field by
 * field.
 */
package com.pelrotro.wildtext.model.gameService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A quiz category from /getCategories, passed between screens as a Parcelable. image is "" when there is none.
 */
public class CategoryItem implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image = "";

    /**
     * Reads id, name and image in exactly the order writeToParcel writes them; changing one side
     * without the other misreads every field after the change.
     */
    protected CategoryItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild single CategoryItem objects and arrays of them when
     * reading a Parcel.
     */
    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
