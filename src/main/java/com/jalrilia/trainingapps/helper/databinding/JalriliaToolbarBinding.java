/*
 * Loads the jalrilia_toolbar layout and holds typed references to its views. Both inflate
 * overloads end in bind, which looks up the logo ImageView and then casts the root. The private
 * constructor stores the results, and rootView and toolbar receive the same object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Binding for jalrilia_toolbar, whose root is itself the Toolbar. Only appbarLogo is looked up.
 */
public final class JalriliaToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView appbarLogo;

  /**
   * Holds the same instance as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final Toolbar toolbar;

  private JalriliaToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView appbarLogo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLogo = appbarLogo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static JalriliaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalriliaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets parent supply the root's layout params, and inflate
    // still returns the layout root rather than parent, which is what bind needs. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.jalrilia_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalriliaToolbarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.appbarLogo;
      ImageView appbarLogo = rootView.findViewById(id);
      if (appbarLogo == null) {
        break missingId;
      }

      // If the root is not a Toolbar, this line throws ClassCastException instead of the
      // missing-view error, and it runs only after the logo lookup succeeds.
      Toolbar toolbar = (Toolbar) rootView;

      return new JalriliaToolbarBinding((Toolbar) rootView, appbarLogo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
