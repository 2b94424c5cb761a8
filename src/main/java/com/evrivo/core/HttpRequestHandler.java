/*
 * Answers one HTTP/1.0 request on a socket accepted by an HttpImageServer. It decodes the request
 * as US-ASCII, takes the path from a GET line and looks it up in the server's path map. It then
 * streams the matching resource from the server's ResourceSource after a 200 header, or writes a
 * 404 line instead. The socket is closed in the finally block whenever run ends.
 */
package com.evrivo.core;

import com.belvimex.elt.oldae.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class HttpRequestHandler implements Runnable {

    public HttpRequestHandler(HttpImageServer httpimageserver,
        SocketChannel socketchannel) {
        server = httpimageserver;
        channel = socketchannel;
        Charset charset = Charset.forName("US-ASCII");
        decoder = charset.newDecoder();
        encoder = charset.newEncoder();
    }

    private void sendNotFound() throws IOException {
        ByteBuffer bytebuffer = encoder.encode(CharBuffer.wrap("HTTP/1.0 404 ERR\n\n"));
        channel.write(bytebuffer);
    }

    public final void run() {
        String s = null;
        // Each read takes at most 1024 bytes, and the request line is parsed from a single read.
        ByteBuffer bytebuffer = ByteBuffer.allocate(1024);
        try {
            // Serves a single GET request per connection; non-GET input is answered with 404 and reading goes on.
            while (s == null && channel.read(bytebuffer) != -1) {
                ((Buffer) bytebuffer).flip();
                CharBuffer charbuffer = decoder.decode(bytebuffer);
                ((Buffer) bytebuffer).clear();
                // For "GET /cat_10_20.jpg HTTP/1.0", the path runs from index 4 up to the first
                // whitespace, which gives "/cat_10_20.jpg".
                if (AppHelper.subSequence(charbuffer, 0, 3).toString().equals("GET")) {
                    int i = 4;
                    while (!Character.isWhitespace(charbuffer.charAt(i)))
                        i++;
                    s = AppHelper.subSequence(charbuffer, 4, i).toString();
                    // The map gives the resource name stored by registerImage, and unknown paths
                    // get a 404. Setting s above already ends the loop after this request.
                    String s1 = (String) server.paths.get(s);
                    if (s1 == null)
                        sendNotFound();
                    else {
                        InputStream inputstream = server.owner.openStream(s1);
                        if (inputstream == null) {
                            sendNotFound();
                            // Returning here still closes the channel in the finally block.
                            return;
                        }
                        // Content-Length is whatever available() reports for the new stream, and
                        // the content type is the source's getName value; the headers end with
                        // bare newlines and a blank line.
                        int j = inputstream.available();
                        String s2 = server.owner.getName();
                        SocketChannel socketchannel1 = channel;
                        StringBuilder stringbuilder = (new StringBuilder()).append("HTTP/1.0 200 OK\nContent-Length: ").append(j).append("\nContent-Type: ");
                        socketchannel1.write(encoder.encode(CharBuffer.wrap(stringbuilder.append(s2).append("\n\n").toString())));
                        // The body is copied in 8 KB chunks until the stream ends.
                        byte data[] = new byte[8192];
                        int k;
                        while ((k = inputstream.read(data)) != -1)
                            channel.write(ByteBuffer.wrap(data, 0, k));
                    }
                } else {
                    sendNotFound();
                }
            }
            return;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            try {
                channel.close();
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
        }
    }

    private final SocketChannel channel;
    private CharsetDecoder decoder;
    private CharsetEncoder encoder;
    final HttpImageServer server;
}
