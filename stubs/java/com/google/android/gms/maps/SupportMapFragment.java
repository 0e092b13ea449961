/*
 * Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): the app only adds one
 * without a view (HomeActivity), so this is a plain androidx Fragment.
 */
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public SupportMapFragment() {
    }
}
