/*
 * Edits two text preferences and offers a reset entry, under the keys KeyMagneticNothLng,
 * KeyMagneticNothLat and KeyMagneticNothReset. onCreate inflates the preferences, finds them by
 * key, registers this class as change and click listener, and seeds missing values with the
 * defaults. Each summary mirrors the stored text: the change handler updates it for accepted
 * edits, and the reset handler rewrites both the values and the summaries.
 */
package com.solrevia.climbpack.UI.Setting;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import com.solrevia.climbpack.R;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

  EditTextPreference latPreference;
  EditTextPreference lngPreference;
  Preference resetPreference;
  private String defaultLng = "-179.12";
  private String defaultLat = "86.46";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.xml_setting);
    resetPreference = findPreference(getString(R.string.KeyMagneticNothReset));
    lngPreference = (EditTextPreference) findPreference(getString(R.string.KeyMagneticNothLng));
    latPreference = (EditTextPreference) findPreference(getString(R.string.KeyMagneticNothLat));
    resetPreference.setOnPreferenceClickListener(this);
    lngPreference.setOnPreferenceChangeListener(this);
    latPreference.setOnPreferenceChangeListener(this);

    // A null text means nothing is stored yet; setText both shows and persists the default, so
    // later reads find it.
    if (latPreference.getText() != null) {
      latPreference.setSummary(latPreference.getText());
    } else {
      latPreference.setSummary(defaultLat);
      latPreference.setText(defaultLat);
    }
    if (lngPreference.getText() != null) {
      lngPreference.setSummary(lngPreference.getText());
    } else {
      lngPreference.setSummary(defaultLng);
      lngPreference.setText(defaultLng);
    }

  }

  @Override
  public boolean	onPreferenceChange(Preference preference, Object newValue){
    String val;
    if(getString(R.string.KeyMagneticNothLng).equals(preference.getKey())){
      val = (String) newValue;
      // Returning false rejects an empty entry and keeps the previous value; any other text,
      // numeric or not, is accepted.
      if(TextUtils.isEmpty(val))return false;
      lngPreference.setSummary(val);
    }else if(getString(R.string.KeyMagneticNothLat).equals(preference.getKey())){
      val = (String) newValue;
      if(TextUtils.isEmpty(val))return false;
      latPreference.setSummary(val);
    }else{
      return false;
    }
    // True lets the preference store the new value.
    return true;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    if(getString(R.string.KeyMagneticNothReset).equals(preference.getKey())){
      latPreference.setSummary(defaultLat);
      lngPreference.setSummary(defaultLng);
      latPreference.setText(defaultLat);
      lngPreference.setText(defaultLng);
      return true;
    }else{
      return false;
    }
  }
}
