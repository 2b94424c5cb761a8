// Stand-in for the maker's licence server behind com.evrivo.component.guard (can't be had): a local HTTP server on
// loopback that refuses every serial number (guard protocol 4/5 answer: status "rejected", reason "invalid").
// start(port) points the app at it through the "guard.server" system property (without it the app asks its own server).
package com.torvibex.component.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LicenceServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<response><serial num=\"0\" status=\"rejected\" reject_reason=\"invalid\"/></response>\n").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("guard.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/fcgid/sld1_android.fcg?");
        return server;
    }
}
