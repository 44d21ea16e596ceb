package com.mm.dogidentifier;

/**
 * The application in tests (Robolectric takes Test + the manifest's application class). On Android Retrofit hands
 * its callbacks to the main thread; it knows Android by the VM's name, so under Robolectric it would call them on
 * OkHttp's threads. It picks its platform once per sandbox, so it is shown Android's name before any test runs.
 */
public class TestApp extends App {
    static {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
