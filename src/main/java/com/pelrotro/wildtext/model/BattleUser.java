/*
 * Holds one battle participant's record: an id, counts of wrong and correct answers, and category
 * and language ids. Gson maps the fields by their SerializedName keys. Parcelable lets the record
 * pass between Android components inside a Bundle or Intent.
 */
package com.pelrotro.wildtext.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BattleUser implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("wrongAns")
    private int wrongAns;
    @SerializedName("correctAns")
    private int correctAns;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("languageId")
    private int languageId;

    /**
     * Leaves all five ints at 0 until the setters or Gson fill them.
     */
    public BattleUser() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public int getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }

    public BattleUser(int id, int wrongAns, int correctAns, int categoryId, int languageId) {
        this.id = id;
        this.wrongAns = wrongAns;
        this.correctAns = correctAns;
        this.categoryId = categoryId;
        this.languageId = languageId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, categoryId, languageId,
     * wrongAns, correctAns. This is not the declaration order. Any change to one method must be
     * made in the other, or the values land in the wrong fields.
     */
    public BattleUser(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        languageId = in.readInt();
        wrongAns = in.readInt();
        correctAns = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; the field must be public, static and
     * named CREATOR.
     */
    public static final Creator<BattleUser> CREATOR = new Creator<BattleUser>() {
        @Override
        public BattleUser createFromParcel(Parcel in) {
            return new BattleUser(in);
        }

        @Override
        public BattleUser[] newArray(int size) {
            return new BattleUser[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeInt(languageId);
        dest.writeInt(wrongAns);
        dest.writeInt(correctAns);
    }
}
