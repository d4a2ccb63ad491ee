/*
 * Builds six action bar tabs. Their indices 0 to 5 follow the order of the addTab calls below, and
 * the tests rely on that order when they pick a tab by number. Each tab carries its fragment
 * class. Selecting a tab replaces whatever fills the content area with a new instance of that
 * class, so nothing else in the activity tracks which section is on screen.
 */
package com.stericson.KindleFree;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.stericson.KindleFree.fragments.GoogleAppSetupFragment;
import com.stericson.KindleFree.fragments.GoogleAppsFragment;
import com.stericson.KindleFree.fragments.LauncherFragment;
import com.stericson.KindleFree.fragments.LauncherSetupFragment;
import com.stericson.KindleFree.fragments.MiscellaneousFragment;
import com.stericson.KindleFree.fragments.WelcomeFragment;

/**
 * Hosts the sections as action bar tabs; the first tab, Welcome, is selected on start.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        addTab(actionBar, "Welcome", WelcomeFragment.class);
        addTab(actionBar, "Launchers", LauncherFragment.class);
        addTab(actionBar, "Launcher Setup", LauncherSetupFragment.class);
        addTab(actionBar, "Google Apps", GoogleAppsFragment.class);
        addTab(actionBar, "Google App Setup", GoogleAppSetupFragment.class);
        addTab(actionBar, "Miscellaneous", MiscellaneousFragment.class);
    }

    private void addTab(ActionBar actionBar, String title, final Class<? extends Fragment> section) {
        actionBar.addTab(actionBar.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(Tab tab, FragmentTransaction ft) {
                // Fragment.instantiate needs a public no-argument constructor in each section
                // class. Because the instance is fresh, a section keeps no state across tab
                // switches.
                ft.replace(android.R.id.content, Fragment.instantiate(MainActivity.this, section.getName()));
            }

            // Nothing to undo here, because the replace done for the newly selected tab swaps this
            // section out.
            @Override
            public void onTabUnselected(Tab tab, FragmentTransaction ft) {
            }

            // Reselecting a tab keeps the section already shown.
            @Override
            public void onTabReselected(Tab tab, FragmentTransaction ft) {
            }
        }));
    }
}
