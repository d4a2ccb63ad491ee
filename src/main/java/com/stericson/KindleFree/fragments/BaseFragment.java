/*
 * Adds nothing to Fragment and declares no members of its own.
 */
package com.stericson.KindleFree.fragments;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
