/*
 * Lets the user scan for one extra sensor and attach it to an existing profile, whose id comes
 * from the launching intent. onCreate creates one scanning fragment per network type that the
 * sensor type ids in the settings call for. The scanner then reports through the DiscoveryView
 * callbacks, which fill foundDevices, track running discoveries in pendingSensorTypes and keep the
 * list sized and its selection state current. On Next, the chosen device either matches a sensor
 * of its kind already in the profile, is offered as a replacement for it, or is inserted as a new
 * non-primary sensor. Each of these paths opens a details or detection screen with request code
 * 11, whose result onActivityResult handles.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.ralrevio.connector.HardwareConnectorTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AntFragment;
import unnamed.AntSensorMapping;
import unnamed.AppResourceIds;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.BhFragment;
import unnamed.BtleFragment;
import unnamed.BtleSensorMapping;
import unnamed.BtleSensorType;
import unnamed.DeviceScanner;
import unnamed.DeviceTypes;
import unnamed.DiscoveredDevice;
import unnamed.DiscoveryView;
import unnamed.EquipmentProfile;
import unnamed.EquipmentProfileDao;
import unnamed.FragmentFactory;
import unnamed.PermissionHelper;
import unnamed.PermissionView;
import unnamed.ProfileDefaults;
import unnamed.ProfileSensor;
import unnamed.SensorDao;

public class ProfileFindAdditionalSensorActivity extends AppCompatActivity implements DiscoveryView, PermissionView {
  private static final String TAG = ProfileFindAdditionalSensorActivity.class.getSimpleName();

  /**
   * This holds the same array as settings.sensorTypeIds, so the in-place sort in onCreate and
   * onDeviceFound reorders that array too. Arrays.binarySearch needs the array sorted.
   */
  private int[] sensorTypeIds;

  private long profileId;
  private List<DiscoveredDevice> foundDevices = new ArrayList<>();

  private BhFragment bhFragment = null;
  private BtleFragment btleFragment = null;
  private AntFragment antFragment = null;

  private TextView discoveryActivateView;
  private Button nextButton;
  private LinearLayout noDeviceFoundLayout;
  private ListView deviceListView;
  private ScrollView scrollView;
  /**
   * This is an index into foundDevices, or -1 while nothing is chosen. DeviceAdapter uses it to
   * tick the matching radio button.
   */
  private int selectedIndex = -1;

  private PermissionHelper antManager = null;

  private ProfileSensor primaryEquipment;

  private AppSettings settings = AppSettings.getInstance();

  private EquipmentProfileDao profileDao;
  private SensorDao equipmentDao;

  /**
   * Network types whose discovery has started and not yet stopped. The progress indicator stays on
   * until this list is empty.
   */
  private List<DeviceTypes.NetworkType> pendingSensorTypes = new ArrayList<>();
  private DeviceAdapter deviceAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this call has to come first.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(AppResourceIds.LayoutRes.activity_profile_find_device);

    Toolbar toolbar = (Toolbar) findViewById(AppResourceIds.IdRes.toolbar);
    setSupportActionBar(toolbar);

    profileDao = JalriliaDatabase.getInstance(this).equipmentProfileDao();
    equipmentDao = JalriliaDatabase.getInstance(this).sensorDao();

    Bundle params = getIntent().getExtras();
    profileId = params.getLong("ProfileId");

    deviceListView = (ListView) findViewById(AppResourceIds.IdRes.list);

    discoveryActivateView = (TextView) findViewById(AppResourceIds.IdRes.discoveryActivateEquipment);

    antManager = new PermissionHelper(this);

    sensorTypeIds = settings.sensorTypeIds;

    deviceAdapter = new DeviceAdapter(this);
    deviceListView.setAdapter(deviceAdapter);

    // The primary sensor is read once here. warnCadencePrimary later checks it to block
    // cadence-type choices.
    primaryEquipment = equipmentDao.findPrimary(profileId);

    List<DeviceTypes.NetworkType> toScan = new ArrayList<>();

    Arrays.sort(sensorTypeIds);
    // For each equipment class listed in the settings, the null checks create at most one fragment
    // per network type. For example, two BTLE classes still give one BTLE fragment and toScan
    // holds BTLE once.
    for (DeviceTypes.EquipmentClass equipmentClass : DeviceTypes.EquipmentClass.values()) {
      if (Arrays.binarySearch(sensorTypeIds, equipmentClass.id) >= 0) {
        switch (equipmentClass.networkType) {
          case BT:
            if (bhFragment == null) {
              bhFragment = (BhFragment)FragmentFactory.instantiate(this, BhFragment.class.getName());
              getSupportFragmentManager().beginTransaction().a(AppResourceIds.IdRes.fragment_bh, bhFragment, BhFragment.class.getName()).d();
              if (!toScan.contains(DeviceTypes.NetworkType.BT)) {
                toScan.add(DeviceTypes.NetworkType.BT);
              }
              findViewById(AppResourceIds.IdRes.fragment_bh).setVisibility(View.VISIBLE);
            }
            break;
          case BTLE:
            if (btleFragment == null) {
              btleFragment = (BtleFragment)FragmentFactory.instantiate(this, BtleFragment.class.getName());
              getSupportFragmentManager().beginTransaction().a(AppResourceIds.IdRes.fragment_btle, btleFragment, BtleFragment.class.getName()).d();
              if (settings.advancedMode) {
                btleFragment.advancedMode = true;
              }
              // The BTLE fragment receives the same type ids, presumably so that it can narrow
              // what it reports.
              btleFragment.sensorTypeIds = settings.sensorTypeIds;
              if (!toScan.contains(DeviceTypes.NetworkType.BTLE)) {
                toScan.add(DeviceTypes.NetworkType.BTLE);
              }
              findViewById(AppResourceIds.IdRes.fragment_btle).setVisibility(View.VISIBLE);
            }
            break;
          // FEC and ANTPLUS classes share a single ANT fragment, and both count as ANTPLUS in
          // toScan.
          case FEC:
          case ANTPLUS:
            if (antFragment == null) {
              antFragment = (AntFragment)FragmentFactory.instantiate(this, AntFragment.class.getName());
              getSupportFragmentManager().beginTransaction().a(AppResourceIds.IdRes.fragment_ant_plus, antFragment, AntFragment.class.getName()).d();
              if (settings.advancedMode) {
                antFragment.advancedMode = true;
              }
              if (!toScan.contains(DeviceTypes.NetworkType.ANTPLUS)) {
                toScan.add(DeviceTypes.NetworkType.ANTPLUS);
              }
              findViewById(AppResourceIds.IdRes.fragment_ant_plus).setVisibility(View.VISIBLE);
            }
            break;
          default:
            break;
        }
      }
    }
    deviceListView.setItemsCanFocus(false);
    deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Next button starts disabled and is enabled by the first row click.
        // onDiscoveryStarted disables it again.
        if (!nextButton.isEnabled()) {
          nextButton.setEnabled(true);
        }
        selectedIndex = position;
        // The list is re-measured, which also calls notifyDataSetChanged, so every row's radio
        // button is redrawn for the new selection.
        resizeDeviceList();
      }
    });
    // The button is assigned after the click listener is set. That listener can only fire on a
    // later user click, when nextButton is already set.
    nextButton = (Button) findViewById(AppResourceIds.IdRes.next);
    noDeviceFoundLayout = (LinearLayout) findViewById(AppResourceIds.IdRes.noDeviceFound);
    scrollView = (ScrollView) findViewById(AppResourceIds.IdRes.find_device_scrollview);

    // Setup back button on action bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // If there is only one scanner we can start scanning immediately.
    if (toScan.size() == 1) {
      switch (toScan.get(0)) {
        case BT:
          if (bhFragment != null) {
            bhFragment.startScanning();
          }
          break;
        case BTLE:
          if (btleFragment != null) {
            btleFragment.startScanning();
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!AppUtils.isTvDevice(this)) {
      // Registration with the device scanner is skipped on TV devices. onStop skips the matching
      // unregister under the same test.
      DeviceScanner.get((Context) this).register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Scanning is stopped both in onPause and in onStop, so no fragment keeps scanning while the
    // activity is hidden.
    stopScanning();
    if (!AppUtils.isTvDevice(this)) {
      DeviceScanner.get((Context) this).unregister();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    antManager.pause();
    stopScanning();
  }

  @Override
  protected void onResume() {
    super.onResume();
    antManager.resume();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // 11 is the request code used by every startActivityForResult call in this class. A result
      // code of 5 is passed on to this activity's caller before finishing, while any other result
      // just finishes.
      case 11:
        if (resultCode == 5) {
          setResult(5);
          finish();
          break;
        }
        Intent result = new Intent();
        result.putExtra("ProfileId", profileId);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {

    // Back opens the details screen for the same profile, then finishes this activity.
    Intent intent = new Intent(this, ProfileDetailsActivity.class);
    Bundle params = new Bundle();
    // Pass the current profile ID to details activity.
    params.putLong("ProfileId", profileId);
    intent.putExtras(params);

    startActivityForResult(intent, 11);
    finish();
  }

  private void stopScanning() {
    if (btleFragment != null) {
      btleFragment.stopScanning();
    }
    if (bhFragment != null) {
      bhFragment.stopScanning();
    }
    if (antFragment != null) {
      antFragment.stopScanning();
    }
  }

  public void onClickNext(View view) {
    // Next only becomes enabled after a row click, and each discovery start resets selectedIndex
    // to -1 and disables Next again. Because of that, selectedIndex points into the current list
    // here.
    if (foundDevices.size() > 0) {
      stopScanning();

      DiscoveredDevice device = foundDevices.get(selectedIndex);

      int equipmentClassId = device.equipmentClassId;

      int profileId = ProfileDefaults.Values.defaultSensorId;
      EquipmentProfile profile = profileDao.findById(this.profileId);

      // Debug message, built but not logged.
      new StringBuilder("primaryEquipment is ").append(primaryEquipment != null ? primaryEquipment.equipmentClassId : null);

      // If the profile already has a sensor of the selected kind, keep or replace it.
      for (AntSensorMapping.Mapping mapping : AntSensorMapping.Mapping.values()) {
        if (mapping.equipmentClassId == equipmentClassId) {
          if (mapping.sensorType == HardwareConnectorTypes.SensorType.HEARTRATE) {
            if (equipmentDao.findByProfileAndType(profile.id, 2) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE) {
            // Cadence-type devices are refused while the primary sensor is itself a cadence
            // sensor. For example, choosing a cadence device when the primary is a cadence sensor
            // shows the warning and adds nothing.
            if (warnCadencePrimary()) {
              return;
            }
            if (equipmentDao.findByProfileAndType(profile.id, 1) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == HardwareConnectorTypes.SensorType.BIKE_CADENCE) {
            if (warnCadencePrimary()) {
              return;
            }
            if (equipmentDao.findByProfileAndType(profile.id, 3) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == HardwareConnectorTypes.SensorType.BIKE_POWER) {
            if (equipmentDao.findByProfileAndType(profile.id, 14) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          }
        }
      }

      for (BtleSensorMapping.Mapping mapping : BtleSensorMapping.Mapping.values()) {
        if (mapping.equipmentClassId == equipmentClassId) {
          if (mapping.sensorType == BtleSensorType.Kind.HEARTRATE) {
            if (equipmentDao.findByProfileAndType(profile.id, 25) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == BtleSensorType.Kind.SPEED_CADENCE) {
            if (warnCadencePrimary()) {
              return;
            }
            if (equipmentDao.findByProfileAndType(profile.id, 13) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == BtleSensorType.Kind.CADENCE) {
            if (warnCadencePrimary()) {
              return;
            }
            if (equipmentDao.findByProfileAndType(profile.id, 12) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          } else if (mapping.sensorType == BtleSensorType.Kind.POWER) {
            if (equipmentDao.findByProfileAndType(profile.id, 15) != null) {
              selectSensor(device, equipmentClassId, profile);
              return;
            }
          }
        }
      }

      // This is reached only when no existing sensor of the chosen kind was found, so the device
      // is simply added.
      addSensor(device, equipmentClassId, profile);
    }
  }

  /**
   * This returns true, and shows a dialog whose OK button only closes it, when the primary sensor
   * is a cadence sensor. It returns false when there is no primary sensor or the primary is of
   * another kind.
   */
  private boolean warnCadencePrimary() {
    boolean hasCadencePrimary = false;
    if (primaryEquipment != null && DeviceTypes.isCadenceSensor(primaryEquipment.equipmentClassId)) {
      // The primary equipment is a cadence sensor: warn the user.
      new AlertDialog.Builder(this)
              .setTitle(getResources().getString(AppResourceIds.StringRes.profile_dialog_cadence_primary_title))
              .setMessage(getResources().getString(AppResourceIds.StringRes.profile_dialog_cadence_primary_text))
              .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
              })
              .setIcon(android.R.drawable.ic_dialog_alert)
              .show();
      hasCadencePrimary = true;
    }
    return hasCadencePrimary;
  }

  /**
   * The existing sensor is looked up by the device's class id. The same unique id means the device
   * is already configured, so the details screen opens with nothing changed. A different unique id
   * leads to a yes/no replace dialog.
   */
  private void selectSensor(final DiscoveredDevice device, final int equipmentClassId, final EquipmentProfile profile) {
    final ProfileSensor equipment = equipmentDao.findByProfileAndType(profile.id, equipmentClassId);

    if (equipment.uniqueId.equals(device.uniqueId)) {
      Class detailsActivity = ProfileDetailsActivity.class;

      // The first equipment class whose id matches decides the screen. Classes flagged
      // advancedDetection open the advanced detection activity instead of the details screen.
      for (DeviceTypes.EquipmentClass equipmentClassEnum : DeviceTypes.EquipmentClass.values()) {
        if (equipmentClassEnum.id == equipment.equipmentClassId) {
          if (equipmentClassEnum.advancedDetection) {
            // Use special detection activity for this type of device.
            detailsActivity = EquipmentDetectionAdvanced.class;
          }
          break;
        }
      }

      Intent intent = new Intent(this, detailsActivity);

      Bundle params = new Bundle();
      // Pass the current profile ID to details activity.
      params.putLong("ProfileId", profileId);
      intent.putExtras(params);

      startActivityForResult(intent, 11);
    } else {
      // Ask whether to replace the sensor already configured.
      String tempMsg = getResources().getString(AppResourceIds.StringRes.profile_dialog_replace_additional_sensor_text);
      new AlertDialog.Builder(this)
              .setTitle(getResources().getString(AppResourceIds.StringRes.profile_dialog_replace_additional_sensor_title))
              .setMessage(String.format(tempMsg, equipment.name + " - " + equipment.uniqueId, device.name + " - " + device.uniqueId))
              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                  // On Yes, the old sensor is deleted before the new one is inserted, so the
                  // profile never holds both. No leaves everything unchanged.
                  equipmentDao.delete(equipment);
                  addSensor(device, equipmentClassId, profile);
                }
              })
              .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                }
              })
              .setIcon(android.R.drawable.ic_dialog_alert)
              .show();
    }
  }

  /**
   * Stores the device as a non-primary sensor of the profile. It then opens the details screen, or
   * the advanced detection screen for flagged classes, with request code 11.
   */
  private void addSensor(DiscoveredDevice device, int equipmentClassId, EquipmentProfile profile) {
    ProfileSensor sensor = new ProfileSensor();
    sensor.name = device.name;
    sensor.connectionString = device.connectionString;
    sensor.equipmentClassId = equipmentClassId;
    sensor.uniqueId = device.uniqueId;
    sensor.equipmentProfileId = profile.id;
    sensor.primary = false;
    equipmentDao.insert(sensor);

    Class detailsActivity = ProfileDetailsActivity.class;

    for (DeviceTypes.EquipmentClass equipmentClassEnum : DeviceTypes.EquipmentClass.values()) {
      if (equipmentClassEnum.id == sensor.equipmentClassId) {
        if (equipmentClassEnum.advancedDetection) {
          // Use special detection activity for this type of device.
          detailsActivity = EquipmentDetectionAdvanced.class;
        }
        break;
      }
    }

    Intent intent = new Intent(this, detailsActivity);

    Bundle params = new Bundle();
    params.putLong("ProfileId", profileId);
    intent.putExtras(params);

    startActivityForResult(intent, 11);
  }

  @Override
  public final void onDeviceFound(final DiscoveredDevice device) {
    boolean added = false;
    Arrays.sort(sensorTypeIds);
    // Debug message, built but not logged.
    new StringBuilder("device found ").append(device.name).append(" ").append(device.uniqueId).append(" ").append(device.signalStrength);
    // Only devices whose class id appears in the configured sensor type ids are listed. Any others
    // are ignored and cause no redraw.
    if (Arrays.binarySearch(sensorTypeIds, device.equipmentClassId) >= 0) {
        foundDevices.add(device);
        added = true;
    }

    if (added) {
      // The list is re-measured on the UI thread because it changes view sizes. The scroll is
      // posted to the ScrollView so it runs after the new size takes effect, bringing the newest
      // device into view.
      runOnUiThread(new Runnable() {
        public void run() {
          resizeDeviceList();
        }
      });
      scrollView.post(new Runnable() {
        @Override
        public void run() {
          scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
      });
    }
  }

  @Override
  public final void onDiscoveryStarted(DeviceTypes.NetworkType networkType) {
    // Drop the devices previously found on this network type, keep the others.
    ArrayList<DiscoveredDevice> tempList = new ArrayList<>(foundDevices);
    foundDevices.clear();
    for (int i = 0; i < tempList.size(); i++) {
      DiscoveredDevice tempDevice = tempList.get(i);
      if (tempDevice.networkType != networkType) {
        foundDevices.add(tempDevice);
      }
    }

    // Reset choice screen.
    noDeviceFoundLayout.setVisibility(View.GONE);
    selectedIndex = -1;
    nextButton.setEnabled(false);
    setProgressBarIndeterminateVisibility(Boolean.TRUE);

    discoveryActivateView.setVisibility(View.VISIBLE);

    // Each start adds one entry and each stop removes one, since List.remove takes out only the
    // first equal element. Two BTLE starts therefore need two BTLE stops before the progress
    // indicator hides.
    pendingSensorTypes.add(networkType);
    resizeDeviceList();
  }

  /**
   * Sets the list height to the sum of all row heights plus the dividers between rows. For
   * example, three rows of 80 px with a 2 px divider give 240 + 2 × 2 = 244 px.
   */
  private void resizeDeviceList() {
    // Resize list according its items.
    deviceAdapter.notifyDataSetChanged();
    ListAdapter listAdapter = deviceListView.getAdapter();

    int totalHeight = 0;

    for (int i = 0; i < listAdapter.getCount(); i++) {
      View listItem = listAdapter.getView(i, null, deviceListView);
      // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
      // height.
      listItem.measure(0, 0);
      totalHeight += listItem.getMeasuredHeight();
    }

    ViewGroup.LayoutParams params = deviceListView.getLayoutParams();
    params.height = totalHeight + (deviceListView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
    deviceListView.setLayoutParams(params);
  }

  @Override
  public final void onDiscoveryStopped(DeviceTypes.NetworkType networkType) {
    pendingSensorTypes.remove(networkType);
    // The empty-result panel is shown only once every running network has stopped and no device
    // was found on any of them.
    if (pendingSensorTypes.size() == 0) {
      setProgressBarIndeterminateVisibility(Boolean.FALSE);
      discoveryActivateView.setVisibility(View.GONE);

      // if there is not even one device found, show entry screen
      if (foundDevices.size() == 0) {
        noDeviceFoundLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows foundDevices with each row's network icon and a radio button for selectedIndex. getItem
   * and getItemId return the position.
   */
  final class DeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public DeviceAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
      return foundDevices.size();
    }

    public final Object getItem(int position) {
      return position;
    }

    public final long getItemId(int position) {
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(AppResourceIds.LayoutRes.profile_find_device_activity_row, parent, false);
      }

      DiscoveredDevice device = foundDevices.get(position);
      TextView name = (TextView) convertView.findViewById(AppResourceIds.IdRes.name);
      name.setText(device.name);
      TextView uniqueId = (TextView) convertView.findViewById(AppResourceIds.IdRes.uniqueId);
      // Devices with an empty unique id hide that text view. It is set visible again otherwise
      // because rows are recycled.
      if (device.uniqueId.equals("")) {
        uniqueId.setVisibility(View.GONE);
      } else {
        uniqueId.setVisibility(View.VISIBLE);
        uniqueId.setText(device.uniqueId);
      }

      ImageView networkType = (ImageView) convertView.findViewById(AppResourceIds.IdRes.networkType);
      networkType.setBackgroundResource(device.networkType.iconRes);

      // Radio buttons show the selection. While no selection exists, every row is unchecked.
      if (selectedIndex != -1) {
        RadioButton choice = (RadioButton) convertView.findViewById(AppResourceIds.IdRes.choice);
        if (selectedIndex == position) {
          choice.setChecked(true);
        }
        else {
          choice.setChecked(false);
        }
      } else {
        ((RadioButton) convertView.findViewById(AppResourceIds.IdRes.choice)).setChecked(false);
      }

      return convertView;
    }
  }

  @Override
  public final void requestAntAccess() {
    // When the helper reports the adapter unavailable, a long toast is shown instead of requesting
    // access.
    if (antManager.isUnavailable()) {
      Toast.makeText(this, AppResourceIds.StringRes.ant_adapter_not_available, Toast.LENGTH_LONG).show();
    } else {
      antManager.request();
    }
  }

  @Override
  public final void requestPermission(final String permission, final String rational) {
    // Permission checks, along with the rationale text, are handed to the same PermissionHelper
    // that handles ANT access.
    antManager.check(permission, rational);
  }
}
