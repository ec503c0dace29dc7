/*
 * Step 2 of 4 of the profile configurator. It shows a grid of equipment brands for the equipment
 * type passed in the launching intent, and the list is filled through the BrandListView callbacks
 * showLoading and showBrands. Tapping a brand opens the model screen, and a list holding exactly
 * one brand opens it at once; both use request code 1. When the model screen returns result code
 * 1, that result is passed to this activity's own caller with any ProfileId and EquipmentId, and
 * the activity finishes; every other way out reports RESULT_CANCELED.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResourceIds.IdRes;
import unnamed.AppResourceIds.IntegerRes;
import unnamed.AppResourceIds.LayoutRes;
import unnamed.AppResourceIds.StringRes;
import unnamed.BrandListPresenter;
import unnamed.BrandListView;
import unnamed.EquipmentBrand;
import unnamed.EquipmentType.EquipmentTypeId;
import unnamed.ImageLoader;

/**
 * Contains list of equipment brand
 *
 */
public class ProfileConfiguratorBrandActivity extends AppCompatActivity implements BrandListView {


    /**
     * Built in onCreate with this activity as its BrandListView, which is how it reaches the
     * showLoading and showBrands implementations below.
     */
    private BrandListPresenter brandPresenter;
    /**
     * Resolved from equipmentType in onCreate and forwarded to the model screen; it stays null for
     * NONE or any type outside the five handled.
     */
    private String equipmentTypeName;

    private TextView stepText;
    private TextView titleText;
    private LinearLayout loadingLayout;

    private RecyclerView brandsList;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Replaced in onCreate by the serializable "argEquipmentType" extra and forwarded unchanged to
     * the model screen.
     */
    EquipmentTypeId equipmentType = EquipmentTypeId.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_profile_configurator_brand);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        // The default result, so leaving through back or the up button reports no configuration;
        // only onActivityResult replaces it.
        setResult(Activity.RESULT_CANCELED);

        // components
        stepText =  (TextView) findViewById(IdRes.tvStep);
        // The placeholders are filled with "2" and "4" because this screen is step 2 of 4.
        stepText.setText(String.format(getString(StringRes.profile_configurator_step), "2", "4"));
        titleText=  (TextView) findViewById(IdRes.tvTitleEquipmentType);
        loadingLayout = (LinearLayout) findViewById(IdRes.llLoadingBrand);

        // -- list
        int brandsByLine = getResources().getInteger(IntegerRes.profile_configurator_brand_columns);
        // The column count comes from an integer resource so it can differ by configuration;
        // onConfigurationChanged reads it again.
        brandsList = (RecyclerView) findViewById(IdRes.rvBrandsList);
        brandsList.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, brandsByLine);
        brandsList.setLayoutManager(layoutManager);

        // -- get intent data
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with this key; getExtras() would return null
        // otherwise.
        equipmentType =  (EquipmentTypeId) extras.getSerializable("argEquipmentType");
        if (equipmentType == EquipmentTypeId.HOME_TRAINER) {
            equipmentTypeName = getString(StringRes.equipmentTypeHomeTrainer);
        } else if (equipmentType == EquipmentTypeId.EXERCISE_BIKE) {
            equipmentTypeName = getString(StringRes.equipmentTypeExerciseBike);
        } else if (equipmentType == EquipmentTypeId.TREADMILL) {
            equipmentTypeName = getString(StringRes.equipmentTypeTreadmill);
        } else if (equipmentType == EquipmentTypeId.ELLIPTICAL) {
            equipmentTypeName = getString(StringRes.equipmentTypeElliptical);
        } else if (equipmentType == EquipmentTypeId.ROWING_MACHINE) {
            equipmentTypeName = getString(StringRes.equipmentTypeRowingMachine);
        }
        // Sets a null text when no branch above matched.
        titleText.setText(equipmentTypeName);

        // -- create presenter
        brandPresenter = new BrandListPresenter(this, equipmentType);

        // -- return button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public final void showLoading(boolean show) {
        // Guards against a call arriving before onCreate has bound the loading layout.
        if (loadingLayout != null) {
            if (show) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showBrands(List<EquipmentBrand> brands) {

        // no more loading
        showLoading(false);

        // display the brands
        if (adapter == null) {
            // The first delivery creates the adapter; later deliveries swap the list inside it and
            // refresh every cell.
            adapter = new BrandAdapter(brands);
            brandsList.setAdapter(adapter);
        } else {
            // just update element
            ((BrandAdapter) adapter).brands = brands;
            adapter.notifyDataSetChanged();
        }

        // auto select if one only
        if (brands.size() == 1) {
            // With exactly one brand the choice is made for the user: a list of one opens the
            // model screen immediately. An empty list leaves an empty grid.
            openModelSelection(brands.get(0));
        }

    }

    private void openModelSelection(EquipmentBrand brand) {

        // open model list activity with info of choice
        Intent activityIntent = new Intent(this, ProfileConfiguratorModelActivity.class);
        activityIntent.putExtra("argEquipmentTypeName", equipmentTypeName);
        activityIntent.putExtra("argEquipmentType", equipmentType);
        activityIntent.putExtra("argEquipmentBrand",brand);

        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(activityIntent,1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("BRAND finish req ").append(requestCode).append(" res ").append(resultCode);

        // return flow: 1 means the configuration is complete


        if (requestCode == 1 ) {
            // Only completion from the model screen is propagated; any other result leaves this
            // screen open for another choice.
            if (resultCode == 1) {


                // keep infos
                Intent intent = new Intent();

                // Without data, an empty intent is still returned with result 1, so the caller
                // gets no ids. A data intent that lacks a key yields -1 for it.
                if (data != null) {
                    // there is an id
                    long profileId =  data.getLongExtra("ProfileId", -1);
                    int equipmentId =  data.getIntExtra("EquipmentId", -1);
                    intent.putExtra("ProfileId", profileId);
                    intent.putExtra("EquipmentId", equipmentId);
                }

                // set result
                setResult(resultCode, intent);
                finish();

            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // rebuild list on configuration changed
        super.onConfigurationChanged(newConfig);
        int colCount = getResources().getInteger(IntegerRes.profile_configurator_brand_columns);
        // A new GridLayoutManager is the way to apply the column count for the new configuration
        // to the existing list.
        layoutManager = new GridLayoutManager(this, colCount);
        brandsList.setLayoutManager(layoutManager);
    }

    /**
     * Holds the presenter's list by reference; showBrands replaces the field rather than copying
     * items into it.
     */
    public final class BrandAdapter extends RecyclerView.Adapter {

        // a list at least
        List<EquipmentBrand> brands = new ArrayList<>();

        public BrandAdapter(List<EquipmentBrand> brands) {
            this.brands = brands;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandViewHolder brandHolder = (BrandViewHolder) holder;

            // Captured as final so that the click listener opens the brand bound at this position.
            final EquipmentBrand brand = brands.get(position);

            // load the logo image
            ImageLoader.with(ProfileConfiguratorBrandActivity.this)
                    .load(brand.logoUrl)
                    .into(brandHolder.logoImage,null);

            // the name
            brandHolder.nameText.setText(brand.name);

            // select the brand
            brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openModelSelection(brand);
                }
            });

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the cell itself.
            View brandView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.profile_configurator_brand_cell, viewGroup, false);

            return new BrandViewHolder(brandView);
        }

        @Override
        public final int getItemCount() {
            return brands.size();
        }


        public final class BrandViewHolder extends RecyclerView.ViewHolder {

            public ImageView logoImage;
            public TextView nameText;

            public BrandViewHolder(View brandView) {
                super(brandView);

                logoImage = (ImageView) brandView.findViewById(IdRes.ivBrandLogo);
                nameText = (TextView) brandView.findViewById(IdRes.tvBrandName);

            }
        }
    }
}
