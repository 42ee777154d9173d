/*
 * Carries the text, colors and font sizes for a top prompt and a bottom prompt shown around a PDF,
 * as six strings and two boxed font sizes. The getters and setters pass values through unchanged.
 * The object travels between Android components as a Parcelable: writeToParcel writes it, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package cn.valvofen.lib.pdf.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * @ClassName PDFPromptInfo
 * @Description PDF提示样式信息
 */
@Keep
public class PDFPromptInfo implements Parcelable {
    private String topPrompt;
    private String bottomPrompt;
    /**
     * The color fields are stored as strings with no format check in this class.
     */
    private String topPromptTextColor;
    private String bottomPromptTextColor;
    private String topPromptBackgroundColor;
    private String bottomPromptBackgroundColor;
    /**
     * Boxed so that an unset size stays null, which is distinct from a size of 0.
     */
    private Integer topPromptFontSize;
    private Integer bottomPromptFontSize;

    public PDFPromptInfo() {
    }

    public String getBottomPrompt() {
        return bottomPrompt;
    }

    public String getBottomPromptBackgroundColor() {
        return bottomPromptBackgroundColor;
    }

    public Integer getBottomPromptFontSize() {
        return bottomPromptFontSize;
    }

    public String getBottomPromptTextColor() {
        return bottomPromptTextColor;
    }

    public String getTopPrompt() {
        return topPrompt;
    }

    public String getTopPromptBackgroundColor() {
        return topPromptBackgroundColor;
    }

    public Integer getTopPromptFontSize() {
        return topPromptFontSize;
    }

    public String getTopPromptTextColor() {
        return topPromptTextColor;
    }

    public void setBottomPrompt(String bottomPrompt) {
        this.bottomPrompt = bottomPrompt;
    }

    public void setBottomPromptBackgroundColor(String bottomPromptBackgroundColor) {
        this.bottomPromptBackgroundColor = bottomPromptBackgroundColor;
    }

    public void setBottomPromptFontSize(Integer bottomPromptFontSize) {
        this.bottomPromptFontSize = bottomPromptFontSize;
    }

    public void setBottomPromptTextColor(String bottomPromptTextColor) {
        this.bottomPromptTextColor = bottomPromptTextColor;
    }

    public void setTopPrompt(String topPrompt) {
        this.topPrompt = topPrompt;
    }

    public void setTopPromptBackgroundColor(String topPromptBackgroundColor) {
        this.topPromptBackgroundColor = topPromptBackgroundColor;
    }

    public void setTopPromptFontSize(Integer topPromptFontSize) {
        this.topPromptFontSize = topPromptFontSize;
    }

    public void setTopPromptTextColor(String topPromptTextColor) {
        this.topPromptTextColor = topPromptTextColor;
    }

    @Override
    public String toString() {
        // Prints all eight fields, and null ones appear as the text null.
        return "PDFPromptInfo{" +
                "topPrompt='" + topPrompt + '\'' +
                ", bottomPrompt='" + bottomPrompt + '\'' +
                ", topPromptTextColor='" + topPromptTextColor + '\'' +
                ", bottomPromptTextColor='" + bottomPromptTextColor + '\'' +
                ", topPromptBackgroundColor='" + topPromptBackgroundColor + '\'' +
                ", bottomPromptBackgroundColor='" + bottomPromptBackgroundColor + '\'' +
                ", topPromptFontSize=" + topPromptFontSize +
                ", bottomPromptFontSize=" + bottomPromptFontSize +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The six strings and both font sizes may be null. Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topPrompt);
        dest.writeString(this.bottomPrompt);
        dest.writeString(this.topPromptTextColor);
        dest.writeString(this.bottomPromptTextColor);
        dest.writeString(this.topPromptBackgroundColor);
        dest.writeString(this.bottomPromptBackgroundColor);
        // writeValue stores a type tag along with the value, so a null size can be written and
        // read back as null; writeInt could not carry null.
        dest.writeValue(this.topPromptFontSize);
        dest.writeValue(this.bottomPromptFontSize);
    }

    /**
     * Reads in writeToParcel order. A font size left unset stays null.
     */
    protected PDFPromptInfo(Parcel in) {
        this.topPrompt = in.readString();
        this.bottomPrompt = in.readString();
        this.topPromptTextColor = in.readString();
        this.bottomPromptTextColor = in.readString();
        this.topPromptBackgroundColor = in.readString();
        this.bottomPromptBackgroundColor = in.readString();
        // readValue returns the tagged value, and the cast matches the Integer that writeValue
        // wrote. The Integer class loader is enough to read a boxed primitive.
        this.topPromptFontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bottomPromptFontSize = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<PDFPromptInfo> CREATOR = new Creator<PDFPromptInfo>() {
        @Override
        public PDFPromptInfo createFromParcel(Parcel source) {
            return new PDFPromptInfo(source);
        }

        @Override
        public PDFPromptInfo[] newArray(int size) {
            // Elements start null until each one is filled.
            return new PDFPromptInfo[size];
        }
    };
}
