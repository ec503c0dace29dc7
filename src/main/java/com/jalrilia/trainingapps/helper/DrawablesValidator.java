/*
 * Checks that a bundled drawable can be loaded and, if it can't, shows a replacement screen in
 * place of the calling activity. The static ensureDrawablesValid looks the drawable up through the
 * caller's resources. If the lookup throws, it finishes the caller and starts this class as an
 * activity. That activity builds its whole screen in code (a header, a message and a button that
 * opens this package's Google Play listing), so it needs no layout resources.
 */
package com.jalrilia.trainingapps.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Please use this class to make sure user has the app fully downloaded and installed.
 *
 * Please call it ensureDrawablesValid() method inside onCreate() before anything else
 *
 *      {@literal @}Override
 *      protected void onCreate(Bundle savedInstanceState) {
 *          super.onCreate(savedInstanceState);
 *          DrawablesValidator.ensureDrawablesValid(this);
 *          ...
 *      }
 */
public class DrawablesValidator extends Activity {
    /**
     * Drawable used to check that the app resources are readable.
     */
    private final static int PIXEL_INTENTIONALLY_CORRUPTED = R.drawable.pixel;

    /**
     * Here we ensure drawables were properly downloaded and installed.
     * In case of any problem - new activity will be called and you will see relatively nice error message instead of crash.
     */
    public static void ensureDrawablesValid(Activity activity) {
        // Only Resources.NotFoundException is caught; any other exception from the lookup reaches
        // the caller. In both cases the method then returns to the caller, whose onCreate carries
        // on.
        try {
            //noinspection deprecation
            activity.getResources().getDrawable(PIXEL_INTENTIONALLY_CORRUPTED);
        } catch (Resources.NotFoundException e) {
            // finish() only schedules the caller to close; the error activity is started straight
            // after, so it replaces the caller on screen.
            activity.finish();

            activity.startActivity(new Intent(activity, DrawablesValidator.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // d1 is one dp in pixels, cut down to an int before it is multiplied. At density 2.75, d1
        // is 2, so d16 is 32 rather than 44.
        int d1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int d8 = d1 * 8;
        int d16 = d1 * 16;
        int d80 = d1 * 80;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setPadding(d80, d16, d80, d16);

        Space spaceTop = new Space(this);


        TextView textViewHeader = new TextView(this);

        textViewHeader.setPadding(0, d8, 0, d8);
        // setTextSize(float) takes scaled pixels (sp), so the header is 20sp.
        textViewHeader.setTextSize(20);
        textViewHeader.setText("Re-install app");


        TextView textViewMessage = new TextView(this);

        textViewMessage.setPadding(0, d8, 0, d8);
        textViewMessage.setTextSize(16);
        textViewMessage.setText("This copy of app is corrupted and can't be launched.\n\nPlease, install original version from Google Play or download the .apk file from https://www.vendor.example/");


        final Button button = new Button(this);
        button.setPadding(d16, d8, d16, d8);
        button.setText("Open");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The listing is found by this app's own package name, so the link needs no
                    // other setup.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception exception) {
                    // Any failure to start the view intent, such as no app able to handle it, ends
                    // here as a short toast.
                    Toast.makeText(getApplicationContext(), "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });


        Space spaceButtom = new Space(this);


        // The top and bottom spaces both have weight 1, so they share the spare height equally and
        // centre the text and button vertically. A gravity of -1 leaves the child to the layout's
        // CENTER_HORIZONTAL gravity, while Gravity.END pushes the button to the end edge.
        linearLayout.addView(spaceTop,        lp(0, 0, 1, -1));
        linearLayout.addView(textViewHeader,  lp(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, -1));
        linearLayout.addView(textViewMessage, lp(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, -1));
        linearLayout.addView(button,          lp(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, Gravity.END));
        linearLayout.addView(spaceButtom,     lp(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, -1));

        setContentView(linearLayout);
    }

    /**
     * Builds LinearLayout params from the given size, weight and gravity; the int weight is
     * widened to float.
     */
    private LinearLayout.LayoutParams lp(int width, int height, int weight, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.weight = weight;
        layoutParams.gravity = gravity;
        return layoutParams;
    }
}
