/*
 * Binds the profile_configurator_found_device_line layout: a LinearLayout root with a nested
 * LinearLayout llDeviceWithAddress and three TextViews for device address, device name, and a name
 * without address. inflate builds the view tree and hands its root to bind. bind resolves the four
 * children by ID in order and either constructs the binding or throws naming the first absent ID.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ProfileConfiguratorFoundDeviceLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeviceWithAddress;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameWithoutAddress;

  /**
   * Private, so instances exist only through bind or inflate, each with all four children present.
   */
  private ProfileConfiguratorFoundDeviceLineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDeviceWithAddress, @NonNull TextView tvDeviceAddress,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceNameWithoutAddress) {
    this.rootView = rootView;
    this.llDeviceWithAddress = llDeviceWithAddress;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameWithoutAddress = tvDeviceNameWithoutAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileConfiguratorFoundDeviceLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileConfiguratorFoundDeviceLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below and requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.profile_configurator_found_device_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileConfiguratorFoundDeviceLineBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID that returned
    // null, for example tvDeviceName's ID if only that view is absent.
    int id;
    missingId: {
      id = R.id.llDeviceWithAddress;
      LinearLayout llDeviceWithAddress = (LinearLayout) rootView.findViewById(id);
      if (llDeviceWithAddress == null) {
        break missingId;
      }

      id = R.id.tvDeviceAddress;
      TextView tvDeviceAddress = (TextView) rootView.findViewById(id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = (TextView) rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceNameWithoutAddress;
      TextView tvDeviceNameWithoutAddress = (TextView) rootView.findViewById(id);
      if (tvDeviceNameWithoutAddress == null) {
        break missingId;
      }

      return new ProfileConfiguratorFoundDeviceLineBinding((LinearLayout) rootView,
          llDeviceWithAddress, tvDeviceAddress, tvDeviceName, tvDeviceNameWithoutAddress);
    }
    // getResourceName turns the stored ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
