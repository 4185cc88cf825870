/*
 * Takes its arguments as pairs of input and output paths, gathers them as file mappings, and runs
 * one Jetifier processor, built from the default config, over all of them in a single transform
 * call.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rewrites libraries built on the pre-AndroidX support library to AndroidX with Jetifier's default
 * mapping, as the Android build does (run by scripts/android-build.py: java Jetify.java IN OUT...).
 * A library that already uses AndroidX is copied as it is.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new LinkedHashSet<>();
        // Arguments must come in IN OUT pairs: with an odd count the last args[i + 1] throws
        // ArrayIndexOutOfBoundsException, and the linked set keeps the pairs in the order given.
        for (int i = 0; i < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(files, true, true);
    }
}
