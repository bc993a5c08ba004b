/*
 * Declares an empty fragment that adds nothing to the platform Fragment.
 */
package com.obsatro.pinnengenterprise.view.openstation;

import android.app.Fragment;

public class NewStationStep1Fragment extends Fragment {
}
