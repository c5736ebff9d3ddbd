/*
 * Shows the splash layout for a fixed delay, then opens MainActivity if sharedPref records a
 * login, and otherwise SignUpActivity with launchMain set so that sign-up or login goes on to
 * MainActivity. The splash then finishes, so back does not return to it.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before routing; 3000 is three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    TikakaranSharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sharedPref = TikakaranSharedPreferences.getInstance(this);

        new Handler().postDelayed(new Runnable() {

            public void run() {
                if (isFinishing()) {
                    return; // left with back during the delay
                }
                if(sharedPref.getIsLoggedIn()){
                    Intent splashIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(splashIntent);
                }else{
                    Intent splashIntent = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                    splashIntent.putExtra("launchMain",true);
                    startActivity(splashIntent);
                }
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

}
