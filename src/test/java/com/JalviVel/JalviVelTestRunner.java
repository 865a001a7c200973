/*
 * Robolectric runner whose only change is the sandbox class-loader setup built for each test
 * method.
 */
package com.JalviVel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Leaves org.apache.http to the class path, so the AWS SDK gets httpclient 4.1 rather than android-all's old classes. */
public class JalviVelTestRunner extends RobolectricTestRunner {
	public JalviVelTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage makes the instrumenting loader leave org.apache.http to its parent
		// loader instead of loading its own copy, so the class path's httpclient is used.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
