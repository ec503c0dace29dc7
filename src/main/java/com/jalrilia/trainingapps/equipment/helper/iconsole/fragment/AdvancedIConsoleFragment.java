/*
 * Shows a fixed list of iConsole-family equipment models, reports which one the user picks, and
 * meanwhile opens a connection to the console described by the "connectionParameters" argument.
 * onCreateView builds the list through the inner adapter, sizes it with notifyListView and then
 * calls tryToConnect. A row click stores the position, passes the matching model's equipment id to
 * mOnDeviceConnectionListener and redraws the rows. Connection outcomes return through
 * mEquipmentListener, which turns them into onConnectionSuccess or onConnectionError calls.
 * onDetach tears the connection down when the fragment leaves its activity.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentListener;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.bh.R;
import com.jalrilia.trainingapps.equipment.helper.fragment.AdvancedFragment;
import com.jalrilia.trainingapps.equipment.helper.iconsole.EquipmentIConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.EquipmentIConsoleGeneric;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;

public class AdvancedIConsoleFragment extends AdvancedFragment {

	private final static String TAG = AdvancedIConsoleFragment.class.getSimpleName();

	private ListView mListView = null;
	private String mConnectionString = null;
	private EquipmentIConsole mEquipmentIConsole = null;
	private IConsoleAdvancedAdapter mIConsoleAdvancedAdapter;

	/**
	 * List position of the chosen model; -1 means nothing is chosen yet, and getView then leaves
	 * every radio button as inflated.
	 */
	private int mEquipmentTypeSelectedPosition = -1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// Set before tryToConnect so a failed connection reports the ICONSOLE type to the
		// listener.
		mAdvancedEquipmentType = ADVANCED_EQUIPMENT_TYPE.ICONSOLE;

		final View rootView = inflater.inflate(R.layout.fragment_advanced_iconsole, container, false);

		mConnectionString = getArguments().getString("connectionParameters", null);

		mListView = (ListView) rootView.findViewById(R.id.equipment_type_list);
		// The adapter must exist and be attached before notifyListView, which reads it back from
		// the ListView to measure the rows.
		mIConsoleAdvancedAdapter = new IConsoleAdvancedAdapter(mActivity);

		mListView.setAdapter(mIConsoleAdvancedAdapter);
		mListView.setItemsCanFocus(false);
		notifyListView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				mEquipmentTypeSelectedPosition = position;

				// Positions map to models by their id, not by enum order; with the current
				// constants each position 0 to 3 matches exactly one model.
				for (IConsole.ICONSOLE_EQUIPMENT_TYPE iConsoleInfo : IConsole.ICONSOLE_EQUIPMENT_TYPE.values()) {
					if (iConsoleInfo.getId() == position) {
						mOnDeviceConnectionListener.onJalriliaIdChoosed(iConsoleInfo.getJalriliaEquipmentId());
					}
				}

				// notify
				notifyListView();
			}
		});

		tryToConnect();

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (mEquipmentIConsole != null) {
			mEquipmentIConsole.onDetach();
			mEquipmentIConsole.disconnect();
		}
	}

	/**
	 * Detaches and disconnects any existing console first, so two connections never run together.
	 * It then wires a fresh generic console to mEquipmentListener and connects once without
	 * automatic reconnection, so a failure ends in onEquipmentConnectFailed.
	 */
	private void tryToConnect() {
		if (mEquipmentIConsole != null) {
			mEquipmentIConsole.onDetach();
			mEquipmentIConsole.disconnect();
		}
		mEquipmentIConsole = new EquipmentIConsoleGeneric(mConnectionString);
		mEquipmentIConsole.setEquipmentListener(mEquipmentListener);
		mEquipmentIConsole.setTryReconnect(false);
		mEquipmentIConsole.connect();
	}

	/**
	 * Only the connect-failed and connected callbacks act; every other callback does nothing on
	 * this screen.
	 */
	private EquipmentListener mEquipmentListener = new EquipmentListener() {

		@Override
		public void onStartTraining() {

		}

		@Override
		public void onEquipmentUpdate(EquipmentStatistic equipmentStatistic) {

		}

		@Override
		public void onEquipmentStopped() {

		}

		@Override
		public void onEquipmentStarted() {

		}

		@Override
		public void onEquipmentResumed() {

		}

		@Override
		public void onEquipmentReadyToCommunicate() {

		}

		@Override
		public void onEquipmentPaused() {

		}

		@Override
		public void onEquipmentDisconnected() {

		}

		@Override
		public void onEquipmentConnectFailed() {
			// Closes the failed attempt before reporting, so the listener reacts to a console that
			// is already disconnected.
			mEquipmentIConsole.disconnect();
			mOnDeviceConnectionListener.onConnectionError(mAdvancedEquipmentType);
		}

		@Override
		public void onEquipmentConnected() {
			mOnDeviceConnectionListener.onConnectionSuccess();
		}

		@Override
		public void onEquipmentChangedFeatureData(
				Equipment.EQUIPMENT_FEATURE equipmentFeature,
				float power) {

		}

		@Override
		public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) {

		}

		@Override
		public void onAntAdapterNotDetected() {

		}
	};

	/**
	 * Rows come from IConsole.ICONSOLE_EQUIPMENT_TYPE. The item and item id are just the position,
	 * and getView finds the model whose id equals that position.
	 */
	private class IConsoleAdvancedAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public IConsoleAdvancedAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return IConsole.ICONSOLE_EQUIPMENT_TYPE.values().length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			View v = view;
			// Views are recycled, so a row is inflated only when no old view is passed in; the
			// texts and icon below are then overwritten for the new position.
			if (v == null) {
				v = mInflater.inflate(R.layout.equipment_type_manual_selection_row, parent, false);
			}

			for (IConsole.ICONSOLE_EQUIPMENT_TYPE iConsoleModel : IConsole.ICONSOLE_EQUIPMENT_TYPE.values()) {

				if (iConsoleModel.getId() != position) continue;

				TextView nameView = (TextView) v.findViewById(R.id.name);
				TextView uniqueIdView = (TextView) v.findViewById(R.id.uniqueId);
				ImageView imageNetworkType = (ImageView) v.findViewById(R.id.networkType);

				// Only bike, elliptical and treadmill get a label; any other type leaves the name
				// text as it was.
				switch (iConsoleModel.getEquipmentType()) {
					case TYPE_BIKE:
						nameView.setText(getString(R.string.equipmentTypeBike));
						break;
					case TYPE_ELLIPTICAL:
						nameView.setText(getString(R.string.equipmentTypeElliptical));
						break;
					case TYPE_TREADMILL:
						nameView.setText(getString(R.string.equipmentTypeTreadmill));
						break;
				}

				uniqueIdView
						.setText(getString(R.string.advanced_detection_with, iConsoleModel.getProduct()));
				imageNetworkType.setImageResource(iConsoleModel.getDrawableResourceId());

				if (mEquipmentTypeSelectedPosition != -1) {
					RadioButton choice = (RadioButton) v.findViewById(R.id.choice);
					if (mEquipmentTypeSelectedPosition == position) {
						choice.setChecked(true);
					} else {
						choice.setChecked(false);
					}
				}

				break;
			}

			return v;
		}
	}

	/**
	 * Forces the ListView height to fit all rows. Each row is built and measured, the heights are
	 * summed, and one divider is added between each pair of rows. For example, four rows of 60 px
	 * with 1 px dividers give 240 + 3 = 243 px, so the list shows every row without scrolling
	 * itself.
	 */
	private void notifyListView() {
		// update the ListView representation
		mIConsoleAdvancedAdapter.notifyDataSetChanged();

		ListAdapter adapter = mListView.getAdapter();
		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, mListView);
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, letting each row report
			// its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = totalHeight + (mListView.getDividerHeight() * (adapter.getCount() - 1));
		mListView.setLayoutParams(params);
	}
}
