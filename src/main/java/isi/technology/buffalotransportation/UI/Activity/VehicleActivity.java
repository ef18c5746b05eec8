/*
 * Shows either a QR-code screen or a plate screen inside fragment_content. The choice comes from
 * the "BUNDLE_SELECT" string in the "BUNDLE" extra of the launching intent. The toolbar gets a
 * white close icon in setUIContent, and its navigation click finishes the activity. A selection
 * value other than the two known ones leaves the container without a fragment.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Fragments.PlateFragment;
import isi.technology.buffalotransportation.UI.Fragments.QRCodeFragment;

public class VehicleActivity extends BaseActivity {


    //ui
    private Toolbar toolbar;
    /**
     * Holds the selection read from the intent. It stays null if the extra was missing.
     */
    private String param = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);
        setUIContent();

        // If the "BUNDLE" extra is missing, getBundleExtra returns null and the chained getString
        // throws NullPointerException, which is caught here, so no fragment opens. If the
        // "BUNDLE_SELECT" key is missing, param is null, and the switch in selectFragment throws
        // NullPointerException on the null string, which is also caught here.
        try {
            param = getIntent().getBundleExtra("BUNDLE")
                    .getString("BUNDLE_SELECT");
            selectFragment(param);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void selectFragment(String param) {
        try {
            // Clears the whole back stack first, so the chosen fragment does not pile on earlier
            // ones. For example, "QR_VALUE" opens QRCodeFragment, and any other string matches no
            // case.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        switch (param) {
            case "QR_VALUE":
                openFragment(new QRCodeFragment(), null, R.id.fragment_content, false);
                break;
            case "PLATE_VALUE":
                openFragment(new PlateFragment(), null, R.id.fragment_content, false);
                break;

        }
    }
    @Override
    public void onHide() {
    }


    @Override
    public void setUIContent() {
        toolbar = findViewById(R.id.toolbar);
        // The close icon is tinted white with SRC_ATOP before it becomes the toolbar's navigation
        // icon.
        Drawable myDrawable = getResources().getDrawable(R.drawable.ic_close);
        myDrawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(myDrawable);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
