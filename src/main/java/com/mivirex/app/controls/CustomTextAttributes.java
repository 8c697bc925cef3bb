/*
 * Holds the styling options that CustomTextView reads: a font file name or font style, a secondary
 * color and font style for braced text, an all-caps flag and a per-line text size increase. Values
 * come either from the TextEx XML attributes or from a constructor that takes them directly.
 * CustomTextView later changes the secondary color and the increase.
 */
package com.mivirex.app.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mivirex.app.R;
import com.mivirex.app.util.Fonts;

public class CustomTextAttributes {

    private boolean mFirstLineDifferentSize;
    private boolean mTextAllCaps;
    private int mFontStyle;
    private int mLineTextIncrease;
    private int mSecondaryColor;
    private String mFontName;
    private int mSecondaryFontStyle;

    String getFontName() {
        return mFontName;
    }

    public void setFontName(String fontName) {
        this.mFontName = fontName;
    }

    int getSecondaryColor() {
        return mSecondaryColor;
    }

    void setSecondaryColor(int secondaryColor) {
        this.mSecondaryColor = secondaryColor;
    }

    public int getFontStyle() {
        return mFontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.mFontStyle = fontStyle;
    }

    int getSecondaryFontStyle() {
        return mSecondaryFontStyle;
    }

    public void setSecondaryFontStyle(int mSecondaryFontStyle) {
        this.mSecondaryFontStyle = mSecondaryFontStyle;
    }

    int getLineTextIncrease() {
        return mLineTextIncrease;
    }

    /**
     * Resets the increase to 0. CustomTextView calls it so that only the first line grows.
     */
    void resetLineTextIncrease() {
        this.mLineTextIncrease = 0;
    }

    boolean isFirstLineDifferentSize() {
        return mFirstLineDifferentSize;
    }

    public void setFirstLineDifferentSize(boolean mFirstLineDifferentSize) {
        this.mFirstLineDifferentSize = mFirstLineDifferentSize;
    }

    boolean getTextAllCaps() {
        return mTextAllCaps;
    }

    public void setTextAllCaps(boolean mTextAllCaps) {
        this.mTextAllCaps = mTextAllCaps;
    }

    /**
     * With null attrs nothing is read, so every field keeps its Java default (null name, zero
     * styles and color, false flags) and defaultColor goes unused.
     */
    CustomTextAttributes(Context context, AttributeSet attrs, int defaultColor) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextEx);

            this.mFontName = typedArray.getString(R.styleable.TextEx_customFontName);

            this.mFontStyle = typedArray.getInt(R.styleable.TextEx_customFontStyle, Fonts.LORA_REGULAR);
            this.mSecondaryColor = typedArray.getColor(R.styleable.TextEx_secondaryColor, defaultColor);
            // The secondary style defaults to the primary style just read, so this line must stay
            // after mFontStyle is set. When the two styles match, CustomTextView adds no typeface
            // span.
            this.mSecondaryFontStyle = typedArray.getInt(R.styleable.TextEx_secondaryFontStyle, this.mFontStyle);
            // getDimension returns pixels as a float, and the cast truncates toward zero, so 10.7
            // px becomes 10.
            this.mLineTextIncrease = (int) typedArray.getDimension(R.styleable.TextEx_lineTextIncrease, 0f);
            this.mFirstLineDifferentSize = typedArray.getBoolean(R.styleable.TextEx_firstLineDifferentSize, false);
            this.mTextAllCaps = typedArray.getBoolean(R.styleable.TextEx_customTextAllCaps, false);
            // The TypedArray is recycled only after every value has been copied into a field.
            typedArray.recycle();
        }
    }

    /**
     * The all-caps flag is not a parameter here, so it stays false.
     */
    public CustomTextAttributes(String fontName, int secondaryColor, int fontStyle, int secondaryFontStyle, int lineTextIncrease, boolean firstLineDifferentSize) {

        this.mFontName = fontName;
        this.mSecondaryColor = secondaryColor;
        this.mFontStyle = fontStyle;
        this.mSecondaryFontStyle = secondaryFontStyle;
        this.mLineTextIncrease = lineTextIncrease;
        this.mFirstLineDifferentSize = firstLineDifferentSize;
    }
}
