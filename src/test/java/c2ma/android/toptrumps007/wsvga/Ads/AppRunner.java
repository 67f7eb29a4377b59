/*
 * Makes Robolectric load the app and the MIDP stubs fresh inside its sandbox class loader for each
 * test method. The builder copies the default config, and a made-up class name built from the test
 * method is added to the classes not acquired, which gives every method a config of its own.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the runtime's MIDP classes (javax.microedition, in stubs/) loaded inside its
 * sandbox beside the app: Robolectric leaves every javax class to the JVM, where they would not
 * see the sandbox's Android classes or the app's statics. Each test method gets a sandbox of its
 * own, so that each starts the app as a fresh process would, with its statics unset.
 */
public class AppRunner extends RobolectricTestRunner {
	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		b.doNotAcquireClass(method.getDeclaringClass().getName() + "." + method.getName());	// no such class: a key of its own
		// The collections are passed to the constructor directly so that shouldAcquire can be
		// overridden; their order must match the constructor's parameters.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// javax.microedition is checked before the default rule, which would leave those
				// classes to the JVM.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
