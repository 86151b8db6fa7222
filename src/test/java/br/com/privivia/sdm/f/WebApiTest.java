package br.com.privivia.sdm.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.privivia.sdm.stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    @Test
    public void aQuestionReportReachesTheServer() throws Exception {
        GameServer server = TestGameServer.get();
        WebApi api = new WebApi();
        assertTrue(api.sendQuestionReport(42, "A resposta certa é a C & não a B"));
        List<GameServer.Report> reports = server.getReports();
        GameServer.Report report = reports.get(reports.size() - 1);
        assertEquals(42, report.questionId);
        assertEquals("A resposta certa é a C & não a B", report.description);

        // without a token nothing is sent
        System.clearProperty("sdm.api.token");
        try {
            assertFalse(api.sendQuestionReport(43, "outra"));
        } finally {
            System.setProperty("sdm.api.token", "test-token");
        }
        assertEquals(reports.size(), server.getReports().size());
    }
}
