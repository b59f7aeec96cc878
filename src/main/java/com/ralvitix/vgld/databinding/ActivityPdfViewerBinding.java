/*
 * Binds the activity_pdf_viewer layout, rooted in a LinearLayout, to two image views, a Material
 * LinearProgressIndicator, a PdfRendererView from the com.rajat.pdfviewer library and a text view.
 * Both inflate overloads end in bind, which finds the five views by ID in a fixed order. bind
 * returns a binding only when all five are present, and otherwise throws a NullPointerException
 * with the first missing resource name.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.rajat.pdfviewer.PdfRendererView;
import com.ralvitix.vgld.R;

public final class ActivityPdfViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView downloadNow;

  @NonNull
  public final LinearProgressIndicator linearProgress;

  @NonNull
  public final PdfRendererView pdfView;

  @NonNull
  public final TextView titleText;

  private ActivityPdfViewerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView downloadNow, @NonNull LinearProgressIndicator linearProgress,
      @NonNull PdfRendererView pdfView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.downloadNow = downloadNow;
    this.linearProgress = linearProgress;
    this.pdfView = pdfView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. A non-null parent only
    // supplies layout parameters until addView below.
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the first view that was not found.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.downloadNow;
      ImageView downloadNow = ViewBindings.findChildViewById(rootView, id);
      if (downloadNow == null) {
        break missingId;
      }

      id = R.id.linear_progress;
      LinearProgressIndicator linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.pdfView;
      // The assignment checks the type, so a view with this ID that is not a PdfRendererView
      // throws ClassCastException instead of yielding null.
      PdfRendererView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even after all five
      // lookups have succeeded.
      return new ActivityPdfViewerBinding((LinearLayout) rootView, backBtn, downloadNow,
          linearProgress, pdfView, titleText);
    }
    // Example: if back_btn and downloadNow exist but linear_progress does not, id is
    // R.id.linear_progress, and its package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
