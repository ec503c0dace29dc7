/*
 * Helps the UI handle missing ANT+ pieces: it shows a dialog offering to open the store page of a
 * missing package, checks whether the ANT USB Service package is installed, and shows a toast when
 * no adapter is available. One dialog reference is kept. Any button or cancel clears it, so the
 * next show() builds a fresh dialog. onPause() hides the dialog but keeps the reference, so
 * onResume() can show it again.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class EquipmentANTPlusDependencyNotInstalledHelper {
  private Context mContext;
  private AlertDialog mAlertDialog;

  public EquipmentANTPlusDependencyNotInstalledHelper(Context context) {
    mContext = context;
  }

  public void show(String dependencyName, final String dependencyPackageName) {
    // A dialog hidden by onPause() is still referenced but not showing, so a new one is built and
    // replaces it.
    boolean show = (mAlertDialog == null || !mAlertDialog.isShowing());
    if (show) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

      alertDialogBuilder.setTitle(R.string.missing_dependency_dialog_title);
      alertDialogBuilder.setMessage(String.format(mContext.getString(R.string.missing_dependency_dialog_message), dependencyName));
      alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dependencyPackageName));
          // Needed so startActivity works when mContext is not an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          mContext.startActivity(intent);

          dialog.dismiss();
          mAlertDialog = null;
        }
      });
      alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          mAlertDialog = null;
        }
      });
      mAlertDialog = alertDialogBuilder.create();
      mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          mAlertDialog = null;
        }
      });
      mAlertDialog.show();
    }
  }

  /**
   * Dismissing does not clear mAlertDialog, which lets onResume() bring the same dialog back.
   */
  public void onPause() {
    if (mAlertDialog != null && mAlertDialog.isShowing()) {
      mAlertDialog.dismiss();
    }
  }

  public void onResume() {
    if (mAlertDialog != null && !mAlertDialog.isShowing()) {
      mAlertDialog.show();
    }
  }

  /**
   * Returns false when the package manager cannot find the package; the exception is only logged.
   */
  public boolean ANTUSBServiceInstalled() {
    PackageManager pm = mContext.getPackageManager();
    boolean installed = true;
    try {
      pm.getPackageInfo("com.dsi.ant.usbservice", PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
      Log.e("Error", e.getMessage());
    }
    return installed;
  }

  /**
   * Reuses show(), so no second dialog appears while one is already showing.
   */
  public void ANTUSBServiceProposeInstall() {
    show("ANT USB Service", "com.dsi.ant.usbservice");
  }

  public void infoToast() {
    Toast.makeText(mContext, R.string.ant_adapter_not_available, Toast.LENGTH_SHORT).show();
  }

}
