import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts MainMidlet once in a headless MicroEmulator and runs each test class through the MIDlet's
 * own class loader, so that tests share its classes and its resource loading.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
    static MIDletClassLoader loader;

    public EmulatorRunner(Class<?> testClass) throws Exception {
        super(load(testClass));
    }

    static synchronized Class<?> load(Class<?> testClass) throws Exception {
        if (loader == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "MainMidlet"});
            loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            loader.addURL(new File("target/test-classes").toURI().toURL());
            // JUnit finds tests by these annotations, and MIDletBridge holds the running MIDlet,
            // so the tests must see the runner's own classes.
            String[] shared = {"org.junit.Test", "org.junit.Before", "org.junit.After", "org.junit.runner.RunWith", "org.microemu.MIDletBridge"};
            for (int i = 0; i < shared.length; i++) {
                loader.disableClassPreporcessing(shared[i]);
            }
        }
        return loader.loadClass(testClass.getName());
    }
}
