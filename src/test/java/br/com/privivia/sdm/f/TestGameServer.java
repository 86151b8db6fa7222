package br.com.privivia.sdm.f;

import java.io.IOException;

import br.com.privivia.sdm.stubs.GameServer;

/**
 * One game server stand-in for the whole test run, since WebApi reads its base URL once. It also sets the token.
 */
public final class TestGameServer {
    private static GameServer server;

    public static synchronized GameServer get() throws IOException {
        if (server == null) {
            server = new GameServer();
            server.start();
            System.setProperty("sdm.api.url", server.getBaseUrl());
            System.setProperty("sdm.api.token", "test-token");
        }
        return server;
    }
}
