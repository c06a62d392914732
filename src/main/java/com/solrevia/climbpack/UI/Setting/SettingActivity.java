/*
 * Hosts SettingFragment in the framelayout container, using the platform fragment manager because
 * PreferenceFragment is a platform fragment.
 */
package com.solrevia.climbpack.UI.Setting;

import android.os.Bundle;

import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseActivity;

public class SettingActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    getFragmentManager().beginTransaction().add(R.id.framelayout,new SettingFragment()).commit();
  }
}
