/*
 * A text view that applies a custom typeface and can restyle its text line by line. The part of a
 * line inside braces gets a secondary color and font style, and each line can be larger than the
 * one before. Styling runs in the constructor and on each reload call: it reads the current text,
 * color and size, then replaces the text with the styled result.
 */
package com.mivirex.app.controls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivirex.app.util.Fonts;

public class CustomTextView extends AppCompatTextView {

    private CustomTextAttributes mCustomTextAttributes;

    public CustomTextAttributes getCustomTextAttributes() {
        return mCustomTextAttributes;
    }

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The secondary color defaults to the current text color, so braced text is drawn in the
        // text color when the XML gives no secondaryColor.
        this.mCustomTextAttributes = new CustomTextAttributes(context, attrs, getCurrentTextColor());
        load(context);
    }

    public void reload(Context context) {
        load(context);
    }

    private void load(Context context) {

        if (mCustomTextAttributes.getFontName() != null) {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + mCustomTextAttributes.getFontName());
            setTypeface(typeface);
        } else
            setTypeface(Fonts.getTypeFace(context, mCustomTextAttributes.getFontStyle()));

        // On reload this reads the text left by the previous load, with braces already removed and
        // spans dropped by toString. Braced styling is therefore reapplied only if text containing
        // braces was set in between.
        final String text = getText().toString();

        int lineTextSize = (int) getTextSize();
        int primaryColor = getCurrentTextColor();

        String processedText = text;

        if(mCustomTextAttributes.getTextAllCaps()){
            processedText = processedText.toUpperCase();
        }

        // When primary and secondary styling match and no line grows, the text is set plainly and
        // any braces stay visible as typed.
        if (primaryColor == mCustomTextAttributes.getSecondaryColor() &&
                mCustomTextAttributes.getLineTextIncrease() == 0 &&
                mCustomTextAttributes.getFontStyle() == mCustomTextAttributes.getSecondaryFontStyle()) {
            setText(processedText);
        } else {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            String separator = "";

            // Each line is styled on its own; text inside {braces} gets the secondary color and font style,
            // and the text size grows by the line increase from one line to the next.
            for (String line : processedText.split("\\r?\\n")) {

                // split drops trailing empty strings, so blank lines at the end of the text
                // disappear; both \r\n and \n count as line breaks.
                spannableStringBuilder.append(separator);

                // The first '{' must come before the first '}'; a line such as "a}b{c" is appended
                // unstyled.
                if (line.contains("{") && line.contains("}") && line.indexOf("{") < line.indexOf("}")) {
                    // A line like "Hi {Bob}" is appended as "Hi " in the primary style and "Bob"
                    // in the secondary color, the secondary style or both.
                    String firstPart = line.substring(0, line.indexOf("{"));
                    String secondPart = line.substring(line.indexOf("{") + 1, line.indexOf("}"));

                    final SpannableString spannableString = new SpannableString(firstPart);

                    spannableString.setSpan(new AbsoluteSizeSpan(lineTextSize), 0, firstPart.length(), 0);
                    spannableStringBuilder.append(spannableString);

                    SpannableString spannableStringSecond = new SpannableString(secondPart);

                    if (primaryColor != mCustomTextAttributes.getSecondaryColor())
                        spannableStringSecond.setSpan(new ForegroundColorSpan(mCustomTextAttributes.getSecondaryColor()), 0, secondPart.length(), 0);

                    if (mCustomTextAttributes.getFontStyle() != mCustomTextAttributes.getSecondaryFontStyle()) {
                        spannableStringSecond.setSpan(new FontTypefaceSpan(Fonts.getTypeFace(context, mCustomTextAttributes.getSecondaryFontStyle())), 0, secondPart.length(), 0);

                    }

                    spannableStringSecond.setSpan(new AbsoluteSizeSpan(lineTextSize), 0, secondPart.length(), 0);


                    spannableStringBuilder.append(spannableStringSecond);

                } else {
                    SpannableString spannableString = new SpannableString(line);
                    spannableString.setSpan(new AbsoluteSizeSpan(lineTextSize), 0, spannableString.length(), 0);
                    spannableStringBuilder.append(spannableString);
                }

                // At size 40 with an increase of 10, the lines get 40, 50 and 60; with
                // firstLineDifferentSize set, they get 40, 50 and 50.
                lineTextSize += mCustomTextAttributes.getLineTextIncrease();
                // Only the first line differs in size: stop increasing after it.
                if (mCustomTextAttributes.isFirstLineDifferentSize()) {
                    // The reset changes the shared attributes object, so later load or reload
                    // calls start with an increase of 0.
                    mCustomTextAttributes.resetLineTextIncrease();
                }

                // A negative increase shrinks each line, and the size is held at 0: starting from
                // 20 with an increase of -15, the lines get 20, 5 and 0.
                if (lineTextSize < 0) {
                    lineTextSize = 0;
                }

                separator = "\n";

            }
            setText(spannableStringBuilder, BufferType.SPANNABLE);
        }
    }

    @Override
    public void setTextColor(int color) {

        // A secondary color that equals the old text color follows the new color, so the two keep
        // matching. The text already set is not restyled until reload runs.
        if(getCurrentTextColor() == mCustomTextAttributes.getSecondaryColor()) {
            mCustomTextAttributes.setSecondaryColor(color);
        }
        super.setTextColor(color);
    }

    // The view always reports itself as focused.
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(true);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean isFocused() {
        return true;
    }
}
