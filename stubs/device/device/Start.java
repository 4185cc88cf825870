// The start of the program: `./run STEP...` runs this class alone through surefire with the steps,
// one a line, in the system property device.steps; without it (as in `mvn test`) it plays nothing.
package device;

import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = Start.SCREEN)
public class Start {

    /** A phone's screen: 720 x 1280 pixels. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("device.steps");
        assumeTrue("the steps of ./run", steps != null);
        Device device = new Device(System.out, new File("target/screens"));
        try {
            device.start(MailServer.PORT_OFFSET);
            device.open(device.launcher());
            for (String step : steps.split("\n")) {
                if (step.trim().isEmpty()) continue;
                try {
                    device.play(step.trim());
                } catch (RuntimeException | Error e) {
                    System.out.println("step failed: " + step.trim() + ": " + e);
                    throw e;
                }
            }
        } finally {
            device.stop();
        }
    }
}
