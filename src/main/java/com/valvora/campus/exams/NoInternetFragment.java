/*
 * Shows a "No Internet" screen that the back key, the back image and a successful retry all simply
 * finish, so the screen underneath reappears. Retry finishes only when
 * AppGlobals.isInternetAvailable reports a connection and otherwise shows a toast. onCreate also
 * installs CrashHandler as the default handler for uncaught exceptions.
 */
package com.valvora.campus.exams;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.LMSSIET.R;
import com.valvora.campus.crash.CrashHandler;
import com.valvora.campus.util.AppGlobals;

public class NoInternetFragment extends AppCompatActivity {
    Button retryButton;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.no_internet_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow and title are hidden; the layout's own back image and title text stand in
        // for them.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView backImage = (ImageView) findViewById(R.id.ivBack);
        ImageView searchIcon = (ImageView) findViewById(R.id.search);
        searchIcon.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        retryButton = (Button) findViewById(R.id.no_inter_again);
        searchIcon.setVisibility(View.INVISIBLE);
        titleText.setText(new StringBuilder().append("").append("No Internet").toString());
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at each tap; the screen stays until a check succeeds or the user backs
                // out.
                if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet connection detected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            // Replaces the process-wide default handler on every onCreate; any failure is ignored.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
        } catch (Exception e) {
        }

    }


}
