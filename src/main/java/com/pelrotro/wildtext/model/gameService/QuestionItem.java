/*
 * Holds one quiz question, parsed by Gson from JSON keys such as "a" to "e", "answer" and
 * "questionType", and passes it between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must read and write the ten fields in exactly the same order. That order is
 * not the declaration order, so adding or moving a field means changing both places together.
 */
package com.pelrotro.wildtext.model.gameService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionItem implements Parcelable {

    @SerializedName("a")
    private String optionA;

    @SerializedName("answer")
    private String answer;

    @SerializedName("b")
    private String optionB;

    @SerializedName("c")
    private String optionC;

    @SerializedName("d")
    private String optionD;

    @SerializedName("e")
    private String optionE;

    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    @SerializedName("question")
    private String question;

    @SerializedName("questionType")
    private int questionType;

    public String getA() { return optionA; }

    public String getAnswer() { return answer; }

    public String getB() { return optionB; }

    public String getC() { return optionC; }

    public String getD() { return optionD; }

    public String getE() { return optionE; }

    public int getId() { return id; }

    public String getImage() { return image; }

    public String getQuestion() { return question; }

    public int getQuestionType() { return questionType; }

    public void setA(String optionA) { this.optionA = optionA; }

    public void setAnswer(String answer) { this.answer = answer; }

    public void setB(String optionB) { this.optionB = optionB; }

    public void setC(String optionC) { this.optionC = optionC; }

    public void setD(String optionD) { this.optionD = optionD; }

    public void setE(String optionE) { this.optionE = optionE; }

    /**
     * Rebuilds an item from a Parcel written by writeToParcel. Reading one field out of sequence
     * would shift every later value into the wrong field; for example, question would receive
     * option D's text.
     */
    public QuestionItem(Parcel in) {
        image = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        question = in.readString();
        optionD = in.readString();
        answer = in.readString();
        optionE = in.readString();
        id = in.readInt();
        questionType = in.readInt();
    }

    /**
     * Required by the Parcelable contract so Android can recreate single items and typed arrays
     * from a Parcel.
     */
    public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
        @Override
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in);
        }

        @Override
        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes image first and the two ints last; the strings go in the order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(question);
        dest.writeString(optionD);
        dest.writeString(answer);
        dest.writeString(optionE);
        dest.writeInt(id);
        dest.writeInt(questionType);
    }
}
