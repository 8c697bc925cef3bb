package com.mivirex.app.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The CustomTextView the layouts and screens use.
 */
public class TextViewEx extends CustomTextView {

  public TextViewEx(Context context) {
    super(context);
  }

  public TextViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
