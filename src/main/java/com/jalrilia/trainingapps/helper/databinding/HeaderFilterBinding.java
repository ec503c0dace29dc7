/*
 * Binds the header_filter layout: its two buttons and four text views become final fields beside
 * the ConstraintLayout root. Both inflate overloads end in bind, which looks up each child by id
 * beneath the root. It builds the instance only once all six are found, and otherwise throws a
 * NullPointerException that names the first missing id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class HeaderFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button headerFilterBtn;

  @NonNull
  public final TextView headerFilterSubtitle;

  @NonNull
  public final TextView headerFilterText;

  @NonNull
  public final TextView headerFilterTitle;

  @NonNull
  public final TextView textView22;

  private HeaderFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDownload,
      @NonNull Button headerFilterBtn, @NonNull TextView headerFilterSubtitle,
      @NonNull TextView headerFilterText, @NonNull TextView headerFilterTitle,
      @NonNull TextView textView22) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.headerFilterBtn = headerFilterBtn;
    this.headerFilterSubtitle = headerFilterSubtitle;
    this.headerFilterText = headerFilterText;
    this.headerFilterTitle = headerFilterTitle;
    this.textView22 = textView22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are made for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root instead of the parent, which bind
    // needs; the parent only supplies LayoutParams. Attaching is done by hand afterwards, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.header_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFilterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it still holds the failing id; the block ends
    // in a return, so the lines after it run only after a break.
    missingId: {
      id = R.id.btnDownload;
      Button btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.headerFilterBtn;
      Button headerFilterBtn = rootView.findViewById(id);
      if (headerFilterBtn == null) {
        break missingId;
      }

      id = R.id.headerFilterSubtitle;
      TextView headerFilterSubtitle = rootView.findViewById(id);
      if (headerFilterSubtitle == null) {
        break missingId;
      }

      id = R.id.headerFilterText;
      TextView headerFilterText = rootView.findViewById(id);
      if (headerFilterText == null) {
        break missingId;
      }

      id = R.id.headerFilterTitle;
      TextView headerFilterTitle = rootView.findViewById(id);
      if (headerFilterTitle == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(id);
      if (textView22 == null) {
        break missingId;
      }

      return new HeaderFilterBinding((ConstraintLayout) rootView, btnDownload, headerFilterBtn,
          headerFilterSubtitle, headerFilterText, headerFilterTitle, textView22);
    }
    // getResourceName gives the full name, so a missing headerFilterText yields the message
    // "Missing required view with ID: <package>:id/headerFilterText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
