/*
 * Checks that WebApi sends no question report when the token property is missing: the call returns
 * false and the server's report count does not change.
 */
package br.com.privivia.sdm.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.privivia.sdm.stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    @Test
    public void withoutATokenNoQuestionReportIsSent() throws Exception {
        GameServer server = TestGameServer.get();
        int before = server.getReports().size();
        System.clearProperty("sdm.api.token");
        try {
            assertFalse(new WebApi().sendQuestionReport(43, "outra"));
        } finally {
            // Restored even if the call throws, since TestGameServer sets the token only once per
            // run.
            System.setProperty("sdm.api.token", "test-token");
        }
        assertEquals(before, server.getReports().size());
    }
}
