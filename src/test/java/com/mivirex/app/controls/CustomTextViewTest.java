/*
 * Checks that TextViewEx, built from an attribute set, reads each custom attribute into its
 * CustomTextAttributes. Font styles become Fonts constants, the font name stays a string, 7px
 * becomes 7, the colour becomes Color.RED and the caps flag true. The first-line flag is checked
 * on a second view built with only that attribute.
 */
package com.mivirex.app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.AttributeSet;

import com.mivirex.app.R;
import com.mivirex.app.util.Fonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void aStyledTextViewReadsEachTextExAttributeAtTheIndexTheCodeUses() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFontStyle, "poppins_bold")
                .addAttribute(R.attr.customFontName, "Lora-Italic.ttf")
                .addAttribute(R.attr.lineTextIncrease, "7px")
                .addAttribute(R.attr.secondaryColor, "#ff0000")
                .addAttribute(R.attr.secondaryFontStyle, "lora_italic")
                .addAttribute(R.attr.customTextAllCaps, "true")
                .build();

        // The two-argument constructor is the one XML inflation calls, so attributes are read the
        // same way as from a layout.
        TextViewEx view = new TextViewEx(RuntimeEnvironment.getApplication(), attrs);
        CustomTextAttributes read = view.getCustomTextAttributes();

        assertEquals(Fonts.POPPINS_BOLD, read.getFontStyle());
        assertEquals("Lora-Italic.ttf", read.getFontName());
        // 7px gives exactly 7 because px units need no density scaling.
        assertEquals(7, read.getLineTextIncrease());
        assertEquals(Color.RED, read.getSecondaryColor());
        assertEquals(Fonts.LORA_ITALIC, read.getSecondaryFontStyle());
        assertTrue(read.getTextAllCaps());

        // Alone, as drawing the first line resets the increase that it uses.
        attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.firstLineDifferentSize, "true").build();
        assertTrue(new TextViewEx(RuntimeEnvironment.getApplication(), attrs).getCustomTextAttributes()
                .isFirstLineDifferentSize());
    }
}
