package com.chat.robot;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * The base of the tests that run the app against the server stand-in: the server is started once, and the screens
 * that a test opened are closed after it.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void close() {
        AppRun.closeAll();
    }
}
