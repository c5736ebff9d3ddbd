/*
 * Shows the activity_main layout and wires five header views so that a tap on each starts its own
 * screen. The wiring runs once in onCreate, after setContentView, because findViewById needs the
 * layout in place.
 */
package com.renrorio.www.tikakarannew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Home screen: HomeFragment under a header that opens the profile, the candidates list, About us,
 * Contact us and Log out.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.tvProfile, ProfileActivity.class);
        openOnClick(R.id.tvCandidates, ListOfCandidatesActivity.class);
        openOnClick(R.id.ivAboutUs, AboutUS.class);
        openOnClick(R.id.ivContactUs, ContactUs.class);
        openOnClick(R.id.tvLogOut, LogOutActivity.class);
    }

    /**
     * Binds one view to one screen. Each tap builds a fresh explicit Intent from this activity, so
     * repeated taps start the screen again. The screen parameter is final so the anonymous
     * listener can capture it.
     */
    private void openOnClick(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
