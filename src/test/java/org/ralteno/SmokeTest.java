package org.ralteno;

import static org.junit.Assert.assertNotNull;

import network.api.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashOpensLaunch() throws Exception {
        TestSupport.reset();
        ApiServer server = TestSupport.server(null);
        assertNotNull(TestSupport.launch(TestSupport.splashUntilLaunch()).get());
        server.stop();
    }
}
