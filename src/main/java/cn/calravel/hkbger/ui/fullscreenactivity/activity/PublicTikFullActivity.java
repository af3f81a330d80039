/*
 * Bare AppCompatActivity whose onCreate only calls through to its superclass, setting no layout.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PublicTikFullActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
