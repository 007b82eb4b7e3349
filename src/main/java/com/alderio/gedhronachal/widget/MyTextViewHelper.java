/*
 * Reads a font file name from the FontCustom attributes, preferring fontName over typeface, and
 * applies the cached typeface from MyTypefaceHelper. The two overloads run identical steps for a
 * TextView and a TextInputLayout.
 */
package com.alderio.gedhronachal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.alderio.gedhronachal.R;

/**
 * This class is a helper for the custom fonts
 */
class MyTextViewHelper {

    private static final String TAG = "ViewHelper";

    public static void initialize(TextView view, Context context, AttributeSet attrs) {
        // R.attr.typeface is passed as the default style attribute, so a theme value can fill in
        // when the XML sets neither attribute.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FontCustom, R.attr.typeface, 0);
        // fontName wins; typeface is read only when fontName is unset.
        String fontName = typedArray.getString(R.styleable.FontCustom_fontName);
        if (fontName == null) {
            // Try the other one
            fontName = typedArray.getString(R.styleable.FontCustom_typeface);
        }
        // Recycling is safe here because the name has already been copied into a String.
        typedArray.recycle();
        // When neither attribute is set, the view keeps its existing typeface.
        if (fontName != null) {
            view.setTypeface(
                    MyTypefaceHelper.getTypeface(context, fontName));
        }
    }

    /**
     * Same steps for TextInputLayout; MyTextInputLayout's attribute constructors call this
     * overload.
     */
    public static void initialize(TextInputLayout view, Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FontCustom, R.attr.typeface, 0);
        String fontName = typedArray.getString(R.styleable.FontCustom_fontName);
        if (fontName == null) {
            // Try the other one
            fontName = typedArray.getString(R.styleable.FontCustom_typeface);
        }
        typedArray.recycle();
        if (fontName != null) {
            view.setTypeface(
                    MyTypefaceHelper.getTypeface(context, fontName));
        }
    }

}
