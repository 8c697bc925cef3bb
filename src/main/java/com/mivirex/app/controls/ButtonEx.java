/*
 * A TextViewEx subclass whose three usual constructors chain down to the three-argument one; its
 * only addition is reporting android.widget.Button as its accessibility class name.
 */
package com.mivirex.app.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressWarnings("unused")
public class ButtonEx extends TextViewEx {

  public ButtonEx(Context context) {
    this(context, null);
  }

  public ButtonEx(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public CharSequence getAccessibilityClassName() {
    return Button.class.getName();
  }
}
