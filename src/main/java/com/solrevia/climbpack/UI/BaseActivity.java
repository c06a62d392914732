/*
 * Adds nothing to AppCompatActivity; MainActivity extends it as its base.
 */
package com.solrevia.climbpack.UI;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

}
