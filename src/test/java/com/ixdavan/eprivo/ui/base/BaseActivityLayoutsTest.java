package com.ixdavan.eprivo.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixdavan.eprivo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityLayoutsTest {

    /**
     * Every layout of the app, found in R.layout by reflection, inflates under both themes that
     * BaseActivity applies: a view class, attribute or resource that a layout names and the build
     * lacks fails it.
     */
    @Test
    public void everyAppLayoutInflatesUnderTheAppThemes() throws Exception {
        Set<String> appLayouts = new TreeSet<>();
        for (File folder : new File("src/main/res").listFiles((dir, name) -> name.startsWith("layout"))) {
            for (String file : folder.list()) {
                appLayouts.add(file.replace(".xml", ""));
            }
        }
        List<String> failures = new ArrayList<>();
        Set<String> inflated = new TreeSet<>();
        for (int theme : new int[]{R.style.EprivoTheme_Light, R.style.EprivoTheme_Dark}) {
            ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Field field : R.layout.class.getFields()) {
                if (!appLayouts.contains(field.getName())) {
                    continue;
                }
                inflated.add(field.getName());
                try {
                    inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                } catch (Throwable e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    failures.add(field.getName() + ": " + cause);
                }
            }
        }
        assertEquals(appLayouts, inflated);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
