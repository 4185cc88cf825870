/*
 * Fills the debug drawer library's build layout with BuildConfig values. The name line joins the
 * version name, flavour and build type, followed by the build time in brackets. The view is
 * inflated again on each onCreateView and is never updated afterwards.
 */
package com.ixdavan.eprivo.ui.debug.drawer.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavan.eprivo.BuildConfig;

import io.palaima.debugdrawer.base.DebugModuleAdapter;
import io.palaima.debugdrawer.commons.R;

/**
 * Debug drawer section with the app's own build: version, flavour, build time and application id,
 * in the layout of the drawer's build module.
 */
public class EprivoBuildModule extends DebugModuleAdapter {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so that the drawer adds the view to parent itself.
        View view = inflater.inflate(R.layout.dd_debug_drawer_module_build, parent, false);

        ((TextView) view.findViewById(R.id.dd_debug_build_code)).setText(String.valueOf(BuildConfig.VERSION_CODE));
        ((TextView) view.findViewById(R.id.dd_debug_build_name)).setText(String.format("%s %s %s (%s)",
                BuildConfig.VERSION_NAME, BuildConfig.FLAVOR, BuildConfig.BUILD_TYPE, BuildConfig.BUILD_TIME));
        ((TextView) view.findViewById(R.id.dd_debug_build_package)).setText(BuildConfig.APPLICATION_ID);

        return view;
    }
}
