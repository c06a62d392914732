/*
 * Adds nothing to the support Fragment; CompassFragment and NavigateFragment extend it.
 */
package com.solrevia.climbpack.UI;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {


}
