// Robolectric's runner as a device starts an app: the manifest's content providers are installed
// before Application.onCreate (Robolectric leaves them until first used). Same sandbox as the tests.
package device;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

public class DeviceRunner extends RobolectricTestRunner {

    private Object mEnvironment;

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        mEnvironment = ((AndroidSandbox) sandbox).getTestEnvironment();
        installContentProviders(true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        installContentProviders(false);
    }

    /** The sandbox's test environment is of the sandbox's class loader: its setter is reached by name. */
    private void installContentProviders(boolean install) {
        try {
            mEnvironment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(mEnvironment, install);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
