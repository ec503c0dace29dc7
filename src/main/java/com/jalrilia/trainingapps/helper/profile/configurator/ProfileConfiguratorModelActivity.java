/*
 * Shows the models of one equipment brand as two expandable lists, interactive models and sensor
 * models, and lets the user pick one protocol of a model to continue configuration. onCreate reads
 * the type name, type and brand from the intent extras, fills the header, and builds one
 * ModelAdapter for each list that is not empty. Each bound row lists its model's protocols with a
 * technology label and a protocol label. Tapping a protocol starts
 * ProfileConfiguratorDiscoveryActivity with request code 2 and every selection made so far. When
 * that activity answers with result code 1, onActivityResult copies the profile and equipment ids
 * into this activity's result and finishes, so the result passes back to the caller.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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

import unnamed.AppConfig;
import unnamed.ConfiguratorHelper;
import unnamed.EquipmentBrand;
import unnamed.EquipmentHelper;
import unnamed.EquipmentModel;
import unnamed.EquipmentProtocol;
import unnamed.ImageLoader;
import unnamed.R;

public class ProfileConfiguratorModelActivity extends AppCompatActivity {

    private TextView stepView;

    private TextView titleView;
    private ImageView brandLogo;
    private TextView brandNameView;
    private TextView brandUrlView;

    /**
     * Stays visible, as the layout gives it, unless the brand has at least one interactive model.
     */
    private TextView noInteractiveError;

    private RecyclerView interactiveModelsList;

    private RecyclerView.LayoutManager interactiveLayoutManager;

    /**
     * Stays null when the brand has no interactive models, because it is only created for a
     * non-empty list; the same holds for sensorAdapter.
     */
    private RecyclerView.Adapter interactiveAdapter;

    private TextView noSensorError;

    private RecyclerView sensorModelsList;

    private RecyclerView.LayoutManager sensorLayoutManager;

    private RecyclerView.Adapter sensorAdapter;

    // Helper configurator
    private ConfiguratorHelper configHelper;

    // Parameters
    String equipmentTypeName;
    /**
     * Starts as NONE and is replaced in onCreate by the serialized type from the extras, then
     * forwarded unchanged to the next step.
     */
    EquipmentHelper.EquipmentType equipmentType = EquipmentHelper.EquipmentType.NONE;
    EquipmentBrand equipmentBrand;

    private AppConfig appConfig = AppConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_configurator_model);

        // Set the toolbar (replace the standard ActionBar)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set first so that leaving by Back or Up reports RESULT_CANCELED; only onActivityResult
        // replaces it with a success result.
        setResult(RESULT_CANCELED);

        stepView = (TextView) findViewById(R.id.tvStep);

        titleView = findViewById(R.id.tvTitleEquipmentTypeAndModel);
        brandLogo = (ImageView) findViewById(R.id.ivBrandLogo);
        brandNameView = (TextView) findViewById(R.id.tvBrandName);
        brandUrlView = (TextView) findViewById(R.id.tvBrandUrl);

        noInteractiveError = (TextView) findViewById(R.id.tvErrorNoInteractive);
        interactiveModelsList = (RecyclerView) findViewById(R.id.rvInteractiveModels);

        noSensorError = (TextView) findViewById(R.id.tvErrorNoWithSensor);
        sensorModelsList = (RecyclerView) findViewById(R.id.rvWithSensorModels);

        // Precondition: the intent must carry these three extras, and equipmentBrand is
        // dereferenced below without a null check.
        Bundle extras = getIntent().getExtras();
        equipmentTypeName = extras.getString("argEquipmentTypeName");
        equipmentType = (EquipmentHelper.EquipmentType) extras.getSerializable("argEquipmentType");
        equipmentBrand = extras.getParcelable("argEquipmentBrand");

        // Passes "3" and "4" as the two arguments of the step format string; the type screen
        // passes "1" and "4".
        stepView.setText(String.format(getString(R.string.profile_configurator_step), "3", "4"));
        // Builds a breadcrumb such as "Treadmill > X" for type name "Treadmill" and brand name
        // "X".
        titleView.setText(String.format("%1$s > %2$s", equipmentTypeName, equipmentBrand.name));

        brandNameView.setText(equipmentBrand.name);
        // The literal text "null" is treated like a missing URL, so both show an empty line
        // instead of the word.
        brandUrlView.setText(equipmentBrand.url != null && !equipmentBrand.url.equals("null") ? equipmentBrand.url : "");

        String urlLogo = equipmentBrand.logoUrl;
        // Without a logo URL the image view keeps whatever the layout gives it.
        if (urlLogo != null) {
            ImageLoader.with(this).load(urlLogo).into(brandLogo, null);
        }

        // Interactive fitness equipment
        List<EquipmentModel> interactiveModels = equipmentBrand.interactiveModels != null ? equipmentBrand.interactiveModels : new ArrayList<EquipmentModel>();
        // Only a non-empty list gets a layout manager, an adapter and a hidden error text; with
        // zero models the list stays empty and the error text stays visible.
        if (interactiveModels != null && interactiveModels.size() > 0) {

            // Hide no interactive (has at least one)
            noInteractiveError.setVisibility(View.GONE);
            
            // Nested scrolling is turned off for this list, and for the sensor list below, so
            // neither takes part in nested-scroll coordination with an enclosing scrolling view.
            interactiveModelsList.setNestedScrollingEnabled(false);

            // Set the layout manager
            interactiveLayoutManager = new LinearLayoutManager(ProfileConfiguratorModelActivity.this, LinearLayoutManager.VERTICAL, false);
            interactiveModelsList.setLayoutManager(interactiveLayoutManager);

            if (interactiveAdapter == null) {
                // Create a Content Adapter and attach it to the RecyclerView
                interactiveAdapter = new ModelAdapter(interactiveModels);
                interactiveModelsList.setAdapter(interactiveAdapter);
            }
            else {
                ((ModelAdapter) interactiveAdapter).models = interactiveModels;
            }
        }

        // With sensor fitness equipment
        List<EquipmentModel> withSensorModels = equipmentBrand.sensorModels != null ? equipmentBrand.sensorModels : new ArrayList<EquipmentModel>();
        // Same setup as the interactive list, applied to the sensor models.
        if (withSensorModels != null && withSensorModels.size() > 0) {

            // Hide no sensor (has at least one)
            noSensorError.setVisibility(View.GONE);

            sensorModelsList.setNestedScrollingEnabled(false);

            // Set the layout manager
            sensorLayoutManager = new LinearLayoutManager(ProfileConfiguratorModelActivity.this, LinearLayoutManager.VERTICAL, false);
            sensorModelsList.setLayoutManager(sensorLayoutManager);

            if (sensorAdapter == null) {
                // Create a Content Adapter and attach it to the RecyclerView
                sensorAdapter = new ModelAdapter(withSensorModels);
                sensorModelsList.setAdapter(sensorAdapter);
            }
            else {
                ((ModelAdapter) sensorAdapter).models = withSensorModels;
            }
        }

        // Load helper
        configHelper = new ConfiguratorHelper();

        // Brand 28 gets a dedicated message in this app
        if (appConfig.isBtwinApp() && equipmentBrand.id == 28) {

            // findViewById returns null when the current layout has no view with this id, so the
            // message is shown only where the layout provides that view.
            TextView tvMessage = findViewById(R.id.tvModelMessage);
            if (tvMessage != null) {
                tvMessage.setText(getResources().getString(R.string.profile_configurator_model_message_btwin));
                tvMessage.setVisibility(View.VISIBLE);
            }
        }


        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            // The Up button is handled in onOptionsItemSelected, where it simply finishes with the
            // current result.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Up closes this screen and returns true to mark the item handled; any other item goes to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When profile has been configured
        if (requestCode == 2 && resultCode == 1) {

            // Forward result to parent
            Intent returnIntent = new Intent();

            // With data, both ids are copied, defaulting to -1 when absent; without data the
            // caller still gets result code 1, with an empty intent.
            if (data != null) {
                long profileId = data.getLongExtra("ProfileId", -1);
                int equipmentId = data.getIntExtra("EquipmentId", -1);

                returnIntent.putExtra("ProfileId", profileId);
                returnIntent.putExtra("EquipmentId", equipmentId);
            }

            setResult(resultCode, returnIntent);

            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called instead of recreating the activity when the activity handles the configuration
        // change itself; setting the same adapters again makes both lists lay out and bind their
        // rows anew from the existing model lists.
        super.onConfigurationChanged(newConfig);

        // Keep adapters, do nothing, just reset to refresh
        interactiveModelsList.setAdapter(interactiveAdapter);
        interactiveModelsList.invalidate();

        sensorModelsList.setAdapter(sensorAdapter);
        sensorModelsList.invalidate();
    }

    /**
     * Binds a list of EquipmentModel to rows with an expandable protocol list; it only ever
     * creates ModelViewHolder instances, which onBindViewHolder relies on when it casts the
     * holder.
     */
    public final class ModelAdapter extends RecyclerView.Adapter {

        /**
         * Replaced by the constructor argument; getItemCount reads its size, so it must not be
         * null.
         */
        List<EquipmentModel> models = new ArrayList<>();

        public ModelAdapter(List<EquipmentModel> models) {
            this.models = models;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_configurator_model_line, parent, false);

            ModelViewHolder vh = new ModelViewHolder(itemView);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final ModelViewHolder modelHolder = (ModelViewHolder) holder;

            final EquipmentModel model = models.get(position);

            // Shows the model name followed by its protocol count, for example "X (3)" for a model
            // named "X" with three protocols.
            modelHolder.nameView.setText(String.format("%1$s (%2$s)", model.name, String.valueOf(model.getProtocols().size())));

            List<EquipmentProtocol> profiles = model.getProtocols();
            // Holders are reused across positions, so old protocol lines are cleared before this
            // model's lines are added; without this, lines from earlier binds would pile up.
            modelHolder.protocolsLayout.removeAllViews();
            if (profiles.size() > 0) {

                modelHolder.protocolsLayout.addView(createSeparator(40));

                for (int i = 0; i < profiles.size(); i++) {

                    final EquipmentProtocol profile = profiles.get(i);
                    
                    // Inflated without a parent, so the layout attributes of the line's root
                    // element in the XML are not applied when it is added below.
                    View line = LayoutInflater.from(modelHolder.itemView.getContext()).inflate(R.layout.profile_configurator_protocol_line, null, false);

                    TextView technoNameView = line.findViewById(R.id.tvTechnoName);

                    // Final because the click listener below captures it and passes it on; it
                    // stays null for any techno value outside 1 to 8.
                    final String technoName;
                    switch (profile.techno) {
                        case 1:
                            technoName = getString(R.string.techno_1_ant);
                            break;
                        case 2:
                            technoName = getString(R.string.techno_2_ant_plus);
                            break;
                        case 3:
                            technoName = getString(R.string.techno_3_btle);
                            break;
                        case 4:
                            technoName = getString(R.string.techno_4_bt);
                            break;
                        case 5:
                            technoName = getString(R.string.techno_5_wifi);
                            break;
                        case 6:
                            technoName = getString(R.string.techno_6_cable);
                            break;
                        case 7:
                            technoName = getString(R.string.techno_7_internal_sensor);
                            break;
                        case 8:
                            technoName = getString(R.string.techno_8_wasp);
                            break;
                        default:
                            technoName = null;
                    }
                    // With an unknown techno the text view keeps the text given by the line
                    // layout.
                    if (technoName != null) {
                        technoNameView.setText(technoName);
                    }

                    // A type other than the four known values gives no label, and the protocol
                    // text view is then hidden instead of left blank.
                    String protocolName;
                    switch (profile.type) {
                        case "bikeSpeed":
                            protocolName = getString(R.string.protocol_name_bike_speed);
                            break;
                        case "bikeCadence":
                            protocolName = getString(R.string.protocol_name_bike_cadence);
                            break;
                        case "bikePower":
                            protocolName = getString(R.string.protocol_name_bike_power);
                            break;
                        case "footpod":
                            protocolName = getString(R.string.protocol_name_footpod);
                            break;
                        default:
                            protocolName = null;
                    }

                    TextView protocolNameView = line.findViewById(R.id.tvProtocolName);
                    if (protocolName != null) {
                        protocolNameView.setText(protocolName);
                    }
                    else {
                        protocolNameView.setVisibility(View.GONE);
                    }

                    // A separator goes before every line but the first, which already follows the
                    // separator added before the loop.
                    if (i > 0) {
                        modelHolder.protocolsLayout.addView(createSeparator(80));
                    }

                    // Each line captures its own model, protocol and technology label, so a tap
                    // forwards exactly that choice together with the type and brand received in
                    // onCreate.
                    line.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            Intent intent = new Intent(ProfileConfiguratorModelActivity.this, ProfileConfiguratorDiscoveryActivity.class);
                            intent.putExtra("argEquipmentTypeName", equipmentTypeName);
                            intent.putExtra("argEquipmentType", equipmentType);
                            intent.putExtra("argEquipmentBrand", equipmentBrand);
                            intent.putExtra("argEquipmentModel", model);
                            intent.putExtra("argEquipmentProtocol", profile);
                            intent.putExtra("argEquipmentTechnoName", technoName);
                            // Request code 2 is the value matched in onActivityResult.
                            startActivityForResult(intent, 2);
                        }
                    });

                    modelHolder.protocolsLayout.addView(line);
                }
            }

            // Expanded or collapsed is tracked only by which of the plus and minus views is
            // visible: with plus shown, a tap shows minus and the protocol lines; otherwise it
            // reverses all three.
            modelHolder.clickableLine.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (modelHolder.plusView.getVisibility() == View.VISIBLE) {
                        modelHolder.plusView.setVisibility(View.GONE);
                        modelHolder.minusView.setVisibility(View.VISIBLE);

                        modelHolder.protocolsLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        modelHolder.minusView.setVisibility(View.GONE);
                        modelHolder.plusView.setVisibility(View.VISIBLE);

                        modelHolder.protocolsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Return the total number of models
        @Override
        public int getItemCount() {
            return models.size();
        }

        public final class ModelViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout clickableLine;

            public TextView plusView;
            public TextView minusView;

            public TextView nameView;

            public LinearLayout protocolsLayout;

            public ModelViewHolder(View view) {
                super(view);

                clickableLine = (LinearLayout) view.findViewById(R.id.llClickableLine);

                plusView = (TextView) view.findViewById(R.id.tvModelPlus);
                minusView = (TextView) view.findViewById(R.id.tvModelMinus);

                nameView = (TextView) view.findViewById(R.id.tvModelName);

                protocolsLayout = view.findViewById(R.id.llProtocols);
            }
        }

        /**
         * Builds a horizontal rule one pixel high in the transparentWhite color, inset by the
         * given left margin and a fixed 10 px right margin, both in pixels.
         */
        private LinearLayout createSeparator(int padding) {

            LinearLayout separator = new LinearLayout(ProfileConfiguratorModelActivity.this);
            separator.setBackgroundColor(getResources().getColor(R.color.transparentWhite));

            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            separatorParams.height = 1;
            separatorParams.leftMargin = padding;
            separatorParams.rightMargin = 10;
            separator.setLayoutParams(separatorParams);

            return separator;
        }
    }
}
