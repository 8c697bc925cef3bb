/*
 * Resolves a FontStyle constant to a Typeface loaded from the app's assets. Each constant is
 * mapped to a string resource whose text is a font file name, and that name is read from the fonts
 * folder of the assets.
 */
package com.mivirex.app.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.IntDef;

import com.mivirex.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Fonts {

    /**
     * IntDef with source retention lets lint flag getTypeFace arguments that are not one of these
     * nine constants.
     */
    @IntDef({ LORA_BOLD, LORA_BOLD_ITALIC, LORA_ITALIC, LORA_REGULAR, POPPINS_BOLD, POPPINS_LIGHT, POPPINS_MEDIUM, POPPINS_REGULAR, POPPINS_SEMI_BOLD })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyle { }

    static public final int LORA_BOLD = 0;
    static public final int LORA_BOLD_ITALIC = 1;
    static public final int LORA_ITALIC = 2;
    static public final int LORA_REGULAR = 3;
    static public final int POPPINS_BOLD = 4;
    static public final int POPPINS_LIGHT = 5;
    static public final int POPPINS_MEDIUM = 6;
    static public final int POPPINS_REGULAR = 7;
    static public final int POPPINS_SEMI_BOLD = 8;

    /**
     * String resource ids whose values are font file names under assets/fonts.
     */
    final static private int LORA_BOLD_RESOURCE = R.string.lora_bold;
    final static private int   LORA_BOLD_ITALIC_RESOURCE = R.string.lora_bold_italic;
    final static private int   LORA_ITALIC_RESOURCE = R.string.lora_italic;
    final static private int   LORA_REGULAR_RESOURCE = R.string.lora_regular;
    final static private int   POPPINS_BOLD_RESOURCE = R.string.poppins_bold;
    final static private int   POPPINS_LIGHT_RESOURCE = R.string.poppins_light;
    final static private int   POPPINS_MEDIUM_RESOURCE = R.string.poppins_medium;
    final static private int POPPINS_REGULAR_RESOURCE = R.string.poppins_regular;
    final static private int  POPPINS_SEMI_BOLD_RESOURCE = R.string.poppins_semi_bold;

    public static Typeface getTypeFace(Context context, @FontStyle int style){

        // This starting value doubles as the result for POPPINS_REGULAR, which has no case of its
        // own, and for any int outside the constants, such as 42.
        int fontStringID = R.string.poppins_regular;

        switch (style){
            case LORA_BOLD:
                fontStringID = LORA_BOLD_RESOURCE;
                break;
            case LORA_BOLD_ITALIC:
                fontStringID =  LORA_BOLD_ITALIC_RESOURCE;
                break;
            case LORA_ITALIC:
                fontStringID =  LORA_ITALIC_RESOURCE;
                break;
            case LORA_REGULAR:
                fontStringID =  LORA_REGULAR_RESOURCE;
                break;
            case POPPINS_BOLD:
                fontStringID =  POPPINS_BOLD_RESOURCE;
                break;
            case POPPINS_LIGHT:
                fontStringID =  POPPINS_LIGHT_RESOURCE;
                break;
            case POPPINS_MEDIUM:
                fontStringID =  POPPINS_MEDIUM_RESOURCE;
                break;
            case POPPINS_SEMI_BOLD:
                fontStringID =  POPPINS_SEMI_BOLD_RESOURCE;
                break;
            default:
                break;
        }
        // For LORA_ITALIC (2) the id is R.string.lora_italic, and its text is appended to fonts/
        // to form the asset path.
        String fontFile = context.getResources().getString(fontStringID);
        // A new Typeface is built on every call; nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
    }
}
