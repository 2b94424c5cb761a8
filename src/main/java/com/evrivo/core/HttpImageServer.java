/*
 * Serves images to local clients over HTTP on the loopback address, with one server per
 * ResourceSource kept in a static map. Ports are handed out in sequence from 4000 across all
 * servers; getOrCreate binds to the first port that works and starts an accept thread.
 * registerImage maps a request path to a resource name and returns the matching localhost URI.
 * Each accepted connection goes to an HttpRequestHandler on a single-thread executor, so one
 * server answers its requests one at a time.
 */
package com.evrivo.core;

import android.net.Uri;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpImageServer implements Runnable {

    private HttpImageServer(ResourceSource resourcesource) {
        port = 4000;
        owner = resourcesource;
        executor = Executors.newSingleThreadExecutor();
        port = allocatePort();
        paths = new HashMap();
    }

    /**
     * Static and synchronized so that no two servers get the same number; the counter only grows,
     * even past ports that failed to bind.
     */
    private static synchronized int allocatePort() {
        int i = currentPort;
        currentPort = i + 1;
        return i;
    }

    /**
     * The new server goes into the map before binding. A failed bind closes the channel and
     * retries on the next port until one binds, and only then is the accept thread started.
     */
    public static HttpImageServer getOrCreate(ResourceSource resourcesource) {
        HttpImageServer server = (HttpImageServer) servers.get(resourcesource);
        if (server == null) {
            server = new HttpImageServer(resourcesource);
            servers.put(resourcesource, server);
            do {
                ServerSocketChannel serversocketchannel;
                try {
                    serversocketchannel = ServerSocketChannel.open();
                    server.serverChannel = serversocketchannel;
                    serversocketchannel.socket().bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), server.port));
                } catch (IOException ioexception) {
                    try {
                        server.serverChannel.close();
                    } catch (Exception exception) {
                    }
                    server.port = allocatePort();
                    continue;
                }
                (new Thread(server)).start();
                break;
            } while (true);
        }
        return server;
    }

    /**
     * Builds the file name from the text and both numbers: "cat", 10, 20 gives "cat_10_20.jpg".
     * The path key gets a leading slash ("/cat_10_20.jpg") and maps to the name without its
     * four-character ".jpg" suffix ("cat_10_20"), which HttpRequestHandler later passes to the
     * ResourceSource.
     */
    public final Uri registerImage(CharSequence charsequence, int i, int j) {
        StringBuilder stringbuilder = new StringBuilder(charsequence);
        stringbuilder.append("_").append(i).append("_").append(j).append(".jpg");
        String s = stringbuilder.toString();
        HashMap apaths = paths;
        String s1;
        if (!s.startsWith("/"))
            s1 = (new StringBuilder()).append("/").append(s).toString();
        else
            s1 = s;
        apaths.put(s1, s.substring(0, s.length() - 4));
        Uri uri = (new android.net.Uri.Builder()).scheme("http").authority((new StringBuilder()).append("localhost:").append(port).toString()).appendPath(s).build();
        return uri;
    }

    /**
     * Blocks on accept; the first IOException, such as one from a closed channel, ends the loop
     * and shuts down the executor.
     */
    public final void run() {
        do
            try {
                executor.execute(new HttpRequestHandler(this, serverChannel.accept()));
            } catch (IOException ioexception) {
                executor.shutdown();
                return;
            }
        while (true);
    }

    private static int currentPort = 4000;
    private static HashMap servers = new HashMap();
    private int port;
    private ServerSocketChannel serverChannel;
    private ExecutorService executor;
    final ResourceSource owner;
    HashMap paths;

}
