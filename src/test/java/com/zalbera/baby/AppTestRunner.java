/*
 * Test runner for the app under Robolectric. Before any test it starts the one stand-in server of
 * this JVM, whose address the app's HttpConfig reads from the system property baby.base.url, and it
 * keeps the server's package out of the sandbox, so that tests and server share one state. After
 * each test it stops the seconds counter that the test's start of the app scheduled, so that the
 * counters of earlier tests do not add up in the shared InitManager.
 */
package com.zalbera.baby;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> manager = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("com.zalbera.baby.InitManager");
            manager.getMethod("stopCounter").invoke(manager.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
