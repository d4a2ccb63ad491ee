/*
 * Shows a static screen: onCreateView inflates the welcome layout and returns it, with no state or
 * listeners.
 */
package com.stericson.KindleFree.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stericson.KindleFree.R;

public class WelcomeFragment extends BaseFragment { 
    
    
    public WelcomeFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
            Bundle savedInstanceState) {
        
        View v;

        // With a null root, the view is not attached to the container here.
        v = inflator.inflate(R.layout.welcome, null);
            
        return v;
    }

}
