// The start of the program: `./run STEP...` runs this class alone through surefire with the steps,
// one a line, in the system property device.steps; without it (as in `mvn test`) it plays nothing.
// The application is the manifest's, not the tests' (robolectric.properties).
package device;

import static org.junit.Assume.assumeTrue;

import com.ixdavan.eprivo.EprivoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = EprivoApplication.class, qualifiers = Start.SCREEN)
public class Start {

    /** A phone's screen: 720 x 1280 pixels. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("device.steps");
        assumeTrue("the steps of ./run", steps != null);
        // The screens go to the console; the app's own output (its log) to target/app.log.
        PrintStream console = System.out;
        PrintStream log = new PrintStream(new FileOutputStream("target/app.log"), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
        ShadowLog.stream = log;
        console.println("app log: target/app.log");
        File screens = new File("target/screens");
        File[] old = screens.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();

        Device device = new Device(console, screens);
        try {
            device.start(MailServer.PORT_OFFSET);
            device.open(device.launcher());
            for (String step : steps.split("\n")) {
                if (step.trim().isEmpty()) continue;
                try {
                    device.play(step.trim());
                } catch (RuntimeException | Error e) {
                    console.println("step failed: " + step.trim() + ": " + e);
                    throw e;
                }
            }
        } finally {
            device.stop();
        }
    }
}
