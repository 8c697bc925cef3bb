/*
 * ButterKnife binding for PointSpreadWeeklyFragment: the constructor looks up the PDF viewer and
 * the loader by id in the inflated view and assigns them to the fragment's fields. unbind clears
 * those fields and the stored target, and may run only once; a second call throws
 * IllegalStateException.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

public class PointSpreadWeeklyFragment_ViewBinding implements Unbinder {
  private PointSpreadWeeklyFragment target;

  @UiThread
  public PointSpreadWeeklyFragment_ViewBinding(PointSpreadWeeklyFragment target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the id is absent or the view is not of the stated
    // class.
    target.mPointSpreadWeeklyPDF = Utils.findRequiredViewAsType(source, R.id.activity_point_spread_weekly_pdf_viewer, "field 'mPointSpreadWeeklyPDF'", PDFView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.activity_point_spread_weekly_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointSpreadWeeklyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointSpreadWeeklyPDF = null;
    target.mApiLoader = null;
  }
}
