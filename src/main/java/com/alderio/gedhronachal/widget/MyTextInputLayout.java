/*
 * Extends TextInputLayout in two ways. When inflated from XML outside the layout editor, it
 * applies the custom font read by MyTextViewHelper. It also reworks setError so that child index 1
 * is hidden when the error is blank and shown otherwise. The first time a non-blank error is
 * shown, an error icon is appended to that child.
 */
package com.alderio.gedhronachal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.alderio.gedhronachal.R;

/**
 * Custom TextInputLayout which takes the custom font using attribute
 */
public class MyTextInputLayout extends TextInputLayout {

    /**
     * Is set once the icon is added and is never reset, so setting and clearing errors again
     * reuses the same icon.
     */
    boolean isErrorIconAdded=false;
    Context context;
    /**
     * Built in code with no attributes, so no custom font is applied here.
     */
    public MyTextInputLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // isInEditMode is true in the layout editor preview, where the font lookup is skipped.
        if (!isInEditMode()) {
            MyTextViewHelper.initialize(this, context, attrs);
        }
    }

    public MyTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) {
            MyTextViewHelper.initialize(this, context, attrs);
        }
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        // Assumes the error view sits at child index 1; if that child is absent, only
        // super.setError takes effect.
        View errorView = getChildAt(1);
        if (errorView != null) {
            // A null, empty or whitespace-only error such as "  " hides the view.
            if (error==null || "".equals(error.toString().trim())) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                //Adds error icon at the end
                try {
                    // If the child is not a LinearLayout, this cast throws and the catch below
                    // skips the icon while the error stays visible.
                    LinearLayout myLayout =(LinearLayout) errorView;
                    if(!isErrorIconAdded) {
                        ImageButton errorIcon = new ImageButton(context);
                        LinearLayout.LayoutParams errorIconLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        errorIcon.setLayoutParams(errorIconLP);
                        errorIcon.setPadding(0, 0, 0, 0);
                        errorIcon.setImageResource(R.drawable.ic_err);
                        errorIcon.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        myLayout.addView(errorIcon);
                        isErrorIconAdded=true;
                    }

                } catch (Exception e) {
                    // Errors while adding the icon are only printed, so setError itself never
                    // fails because of the icon.
                    e.printStackTrace();
                }

            }
        }
    }
}
