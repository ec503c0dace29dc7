/*
 * Android screen that shows live training readings (speed, power, cadence and heart rate, a second
 * source for three of them, and an optional BitGym panel) for one profile. onCreate binds every
 * view, registers the activity with the shared DataManager and builds an EquipmentPresenter that
 * receives this activity as its EquipmentDataView. Updates then arrive through the view methods,
 * which may be called off the UI thread, so each one posts its work with runOnUiThread. The
 * per-metric enabled flags and the two cached colours are the state these methods share. The
 * screen is kept on for as long as the window is shown.
 */
package com.jalrilia.trainingapps.helper.profile.info;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrilia.api.helper.JalriliaApplication;

import unnamed.BitGymFragment;
import unnamed.BitGymSession;
import unnamed.DataManager;
import unnamed.EquipmentDataView;
import unnamed.EquipmentPresenter;
import unnamed.EquipmentPresenter$1;
import unnamed.R;

public class EquipmentDataActivity extends AppCompatActivity
		implements EquipmentDataView
{

	/* Презентер */
	private EquipmentPresenter presenter;

	/* Наблюдатель данных */
	private DataManager dataManager = DataManager.getInstance();

	/* Цвета */
	int accentColor = -1;
	/**
	 * Both colours start at -1, which onResume treats as "not loaded yet" and then reads them
	 * again from resources.
	 */
	int disabledColor = -1;

	/* Имя профиля */
	private TextView profileNameView;

	/* Статус основного профиля */
	private TextView primaryStatusView;

	/* Скорость */
	TextView speedTitleView;
	TextView speedDataView;
	/**
	 * Records whether speed was last shown in the accent colour. It starts false, so a first null
	 * reading causes no recolour and the first non-null reading switches to accent.
	 */
	boolean  speedEnabled;

	/* Мощность */
	TextView powerTitleView;
	TextView powerDataView;
	boolean  powerEnabled;

	/* Кадренс */
	TextView cadenceTitleView;
	TextView cadenceDataView;
	boolean  cadenceEnabled;

	/* Пульс */
	TextView heartRateTitleView;
	TextView heartRateDataView;
	boolean  heartRateEnabled;

	/* Дополнительный пульс */
	private TextView additionalHeartRateTitleView;
	private TextView additionalHeartRateDataView;

	/* Дополнительный кадренс */
	private TextView additionalCadenceTitleView;
	private TextView additionalCadenceDataView;

	/* Дополнительная мощность */
	private TextView additionalPowerTitleView;
	private TextView additionalPowerDataView;

	/* BitGym */
	private TextView     bitGymTitleView;
	private FrameLayout  bitGymLayout;
	/**
	 * Set on every showBitGymFragment call, and each call creates a new fragment.
	 */
	private BitGymFragment bitGymFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag belongs to this window, so the screen stays awake only while this activity is
		// in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* Устанавливаем верстку */
		setContentView(R.layout.activity_equipment_data);

		/* Задаем toolbar как ActionBar */
		setSupportActionBar((Toolbar) findViewById(R.id.profileTrainingToolbar));

		/* Имя профиля */
		profileNameView = (TextView) findViewById(R.id.profileNameField);

		/* Статус подключения основного вотчера */
		primaryStatusView = (TextView) findViewById(R.id.primaryStatusField);

		/* Скорость */
		speedTitleView = (TextView) findViewById(R.id.speedTitleField);
		speedDataView  = (TextView) findViewById(R.id.speedDataField);

		/* Мощность */
		powerTitleView = (TextView) findViewById(R.id.powerTitleField);
		powerDataView  = (TextView) findViewById(R.id.powerDataField);

		/* Кадэнс */
		cadenceTitleView = (TextView) findViewById(R.id.cadenceTitleField);
		cadenceDataView  = (TextView) findViewById(R.id.cadenceDataField);

		/* Пульс */
		heartRateTitleView = (TextView) findViewById(R.id.heartRateTitleField);
		heartRateDataView  = (TextView) findViewById(R.id.heartRateDataField);

		/* Пульс уровня 2 */
		additionalHeartRateTitleView = (TextView) findViewById(R.id.additionalHeartRateTitleField);
		additionalHeartRateDataView  = (TextView) findViewById(R.id.additionalHeartRateDataField);

		/* Кадэнс уровня 2 */
		additionalCadenceTitleView = (TextView) findViewById(R.id.additionalCadenceTitleField);
		additionalCadenceDataView  = (TextView) findViewById(R.id.additionalCadenceDataField);

		/* Мощность уровня 2 */
		additionalPowerTitleView = (TextView) findViewById(R.id.additionalPowerTitleField);
		additionalPowerDataView  = (TextView) findViewById(R.id.additionalPowerDataField);

		/* BitGym */
		bitGymTitleView = (TextView) findViewById(R.id.bitGymTitleField);
		// This is the last lookup. All views are bound before the activity registers as an
		// observer and builds the presenter below, because every view method dereferences these
		// fields.
		bitGymLayout	= (FrameLayout)findViewById(R.id.bitGymLayout);

		/* Добавляем наблюдателя данных */
		dataManager.addObserver(this);

		/* Создаем презентер */
		presenter = new EquipmentPresenter(this);

		/* Инициализация приложения */
		((JalriliaApplication)getApplication()).init();

		/* Задаем цвета */
		accentColor = getResources().getColor(R.color.equipmentDataFieldAccentEnabled);
		// The colours are read only after the application init call. The view methods pick them up
		// from these fields when they run.
		disabledColor = getResources().getColor(R.color.equipmentDataFieldDisabled);

		/* Домашняя кнопка активити */
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Возвращаемся.
	 */
	@Override
	protected void onResume() {
		// This guard reloads only a colour still at its -1 marker, so a colour already read in
		// onCreate is kept.
		super.onResume();

		/* Задаем цвета */
		if (accentColor == -1)
			accentColor = getResources().getColor(R.color.equipmentDataFieldAccentEnabled);
		if (disabledColor == -1)
			disabledColor = getResources().getColor(R.color.equipmentDataFieldDisabled);
	}

	/**
	 * Активити создана, грузим меню.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu entries come from the XML resource, and the super call decides whether the menu
		// is shown.
		getMenuInflater().inflate(R.menu.equipment_data, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Жмякаем указанный пункт меню.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the home and reset items, which are handled here. Any other item takes
		// the superclass answer.
		boolean result = true;

		/* Кнопка возврата в приложении по умолчанию */
		if (item.getItemId() == android.R.id.home)
			finish();

			/* Кнопка Сброс */
		else if (item.getItemId() == R.id.resetProfile) {
			/* Сбрасываем профиль и через секунду продолжаем в презентере */
			presenter.model.reset();
			// The Handler is created on the UI thread, so the delayed task runs on the main looper
			// 1000 ms after the model reset, which has already run synchronously.
			new Handler().postDelayed(new EquipmentPresenter$1(presenter), 1000L);
		}

		else result = super.onOptionsItemSelected(item);

		return result;
	}

	/**** Вьюха ****/

	/**
	 * Отображаем имя профиля.
	 */
	@Override
	public void setProfileName(final String profileName) {
		// The presenter or data observer may call from a worker thread, and views can only be
		// touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				profileNameView.setText(profileName);
			}
		});
	}

	/**
	 * Обновляем статус подключения.
	 */
	@Override
	public void updateConnectionStatus(int status) {
		// Only CONNECTED and CONNECTING produce text. Any other status leaves status1 null, and
		// then the status view keeps whatever it showed before.
		int icon = 0;
		String status1 = null;

		/* Состояние */

		/* Подключен */
		if (status == EquipmentPresenter.Status.CONNECTED) {
			status1 = getResources().getString(R.string.equipment_live_data_connected);
			icon = R.drawable.ic_menu_primary_connected;
		}

		/* В процессе подключения */
		else if (status == EquipmentPresenter.Status.CONNECTING) {
			status1 = getResources().getString(R.string.equipment_live_data_connecting);
			icon = R.drawable.ic_menu_primary_disconnected;
		}
		final String  finalStatus = status1;
		final int finalIcon = icon;

		/* Обновляем стутс */
		if (finalStatus != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The status word is placed into a format string resource, and the icon is set
					// next to it.
					primaryStatusView.setText(String.format(getResources().getString(R.string.equipment_live_data_primary_status), finalStatus));

					/* Добавляем иконку */
					if (finalIcon >= 0)
						primaryStatusView.setCompoundDrawablesWithIntrinsicBounds(finalIcon, 0, 0, 0);
				}
			});
		}

	}

	/**** Данные ****/

	/**
	 * Отображаем скорость.
	 */
	@Override
	public void setSpeed(final String speed) {
		// Every reading follows one pattern: a null value shows the placeholder string in the
		// disabled colour, and a non-null value shows the text in the accent colour.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: the first call with "12.5" finds true != false, sets speedEnabled and
				// colours both views accent. A later "13.0" skips the recolour, and a later null
				// switches back to disabled and shows the placeholder.
				final boolean enable = speed != null;

				/* Меняем цвет активности */
				if (enable != speedEnabled) {
					speedEnabled = enable;
					// This code is already on the UI thread, and runOnUiThread runs its action at
					// once there, so the colour is applied before the text below.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int color = enable ? accentColor : disabledColor;

							/* Значения */
							speedDataView.setTextColor(color);
							speedTitleView.setTextColor(color);
						}
					});
				}

				/* Выводим значение */
				speedDataView.setText(speed != null ? speed : getResources().getString(R.string.general_double_dash));
			}
		});
	}

	/**
	 * Отображаем мощность.
	 */
	@Override
	public void setPower(final String power) {
		// Same enable-tracking as speed, using powerEnabled, so the colour changes only when a
		// reading goes between null and non-null.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final boolean enable = power != null;

				/* Меняем цвет активности */
				if (enable != powerEnabled) {
					powerEnabled = enable;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int color = enable ? accentColor : disabledColor;

							/* Значения */
							powerDataView.setTextColor(color);
							powerTitleView.setTextColor(color);
						}
					});
				}

				/* Выводим значение */
				powerDataView.setText(power != null ? power : getResources().getString(R.string.general_double_dash));
			}
		});

	}

	/**
	 * Отображаем кадэнс.
	 * @param cadence Кол-во оборотов.
	 */
	@Override
	public void setCadence(final String cadence) {
		// Same pattern as speed, tracked by cadenceEnabled. The title text itself may have been
		// replaced earlier by showCadenceUnit.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final boolean enable = cadence != null;

				/* Меняем цвет активности */
				new StringBuilder("enableCadence ").append(enable).append(" ").append(cadenceEnabled);
				if (enable != cadenceEnabled) {
					cadenceEnabled = enable;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int color = enable ? accentColor : disabledColor;

							/* Значения */
							cadenceDataView.setTextColor(color);
							cadenceTitleView.setTextColor(color);
						}
					});
				}

				/* Выводим значение */
				cadenceDataView.setText(cadence != null ? cadence : getResources().getString(R.string.general_double_dash));
			}
		});
	}

	/**
	 * Отображаем пульс.
	 * @param heartRate Пульс.
	 */
	@Override
	public void setHeartRate(final String heartRate) {
		// Same pattern as speed. updateHeartRateColors does not touch heartRateEnabled, so it does
		// not change this tracking.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final boolean enable = heartRate != null;

				/* Меняем цвет активности */
				if (enable != heartRateEnabled) {
					heartRateEnabled = enable;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int color = enable ? accentColor : disabledColor;

							/* Значения */
							heartRateDataView.setTextColor(color);
							heartRateTitleView.setTextColor(color);
						}
					});
				}

				/* Выводим значение */
				heartRateDataView.setText(heartRate != null ? heartRate : getResources().getString(R.string.general_double_dash));
			}
		});

	}

	/**
	 * Отображаем второй пульс.
	 * @param heartRate Пульс.
	 */
	@Override
	public void setAdditionalHeartRate(final String heartRate) {
		// The secondary readings only set text. Their colour changes only through the
		// update*Colors methods, and a null value shows the placeholder.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				additionalHeartRateDataView.setText(heartRate != null ? heartRate : getResources().getString(R.string.general_double_dash));
			}
		});

	}

	/**
	 * Отображаем второй кадэнс.
	 * @param cadence Кол-во оборотов.
	 */
	@Override
	public void setAdditionalCadence(final String cadence) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				additionalCadenceDataView.setText(cadence != null ? cadence : getResources().getString(R.string.general_double_dash));
			}
		});
	}

	/**
	 * Отображаем вторую мощность.
	 */
	@Override
	public void setAdditionalPower(final String power) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				additionalPowerDataView.setText(power != null ? power : getResources().getString(R.string.general_double_dash));
			}
		});
	}

	/**
	 * Отображаем данные BitGym.
	 */
	@Override
	public void showBitGymFragment() {
		// Heart rate is hidden and the BitGym container takes its place. The views are switched
		// before the fragment is attached into that container.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				heartRateDataView.setVisibility(View.GONE);
				heartRateTitleView.setVisibility(View.GONE);
				bitGymLayout.setVisibility(View.VISIBLE);
				bitGymTitleView.setVisibility(View.VISIBLE);

				/* Создаем фрагмент */
				bitGymFragment = (BitGymFragment)Fragment.instantiate(EquipmentDataActivity.this, BitGymFragment.class.getName());
				// The data manager's watcher is cast to BitGymSession, so this method must only be
				// called while that watcher is a BitGymSession. Otherwise the cast throws
				// ClassCastException on the UI thread.
				bitGymFragment.bind(dataManager.getBitGymData(), (BitGymSession)dataManager.watcher);

				/* Подключаем в активность */
				getSupportFragmentManager().a().b(R.id.bitGymLayout, bitGymFragment).d();
			}
		});
	}

	/**
	 * Отображаем единицу кадэнса spm.
	 */
	@Override
	public void showCadenceUnit() {
		// This replaces the cadence title text with the spm unit string. setCadence changes only
		// its colour, so the new title stays.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cadenceTitleView.setText(getResources().getString(R.string.equipment_live_data_cadence_unit_spm));
			}
		});
	}

	/**
	 * Обновляем цвета для сердца.
	 */
	@Override
	public void updateHeartRateColors() {
		// Heart rate is muted and the secondary heart rate is given the accent colour. A later
		// setHeartRate recolours the primary views again only when its nullness differs from
		// heartRateEnabled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				heartRateDataView.setTextColor(disabledColor);
				heartRateTitleView.setTextColor(disabledColor);
				additionalHeartRateDataView.setTextColor(accentColor);
				additionalHeartRateTitleView.setTextColor(accentColor);
			}
		});
	}

	/**
	 * Обновляем цвета для кадэнса.
	 */
	@Override
	public void updateCadenceColors() {
		// Cadence is muted and the secondary cadence is given the accent colour. cadenceEnabled is
		// unchanged, so setCadence recolours the primary views only when its nullness changes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cadenceDataView.setTextColor(disabledColor);
				cadenceTitleView.setTextColor(disabledColor);
				additionalCadenceDataView.setTextColor(accentColor);
				additionalCadenceTitleView.setTextColor(accentColor);
			}
		});
	}
	/**
	 * Обновляем цвета для мощности.
	 */
	@Override
	public void updatePowerColors() {
		// Power is muted and the secondary power is given the accent colour. powerEnabled keeps
		// its value, so setPower can restore the primary colour when its nullness changes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				powerDataView.setTextColor(disabledColor);
				powerTitleView.setTextColor(disabledColor);
				additionalPowerDataView.setTextColor(accentColor);
				additionalPowerTitleView.setTextColor(accentColor);
			}
		});
	}
}
