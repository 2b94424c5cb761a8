/*
 * Parses a protocol V3 reply: the body is read as UTF-8 text, hex-decoded, Blowfish-decrypted and
 * read as one integer code.
 */
package com.evrivo.component.guard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResponseGuardV3 implements IResponseGuard {
    /**
     * Stays ANSWER_ERR, value 2, until a parse completes.
     */
    public int errorCode = HttpEngine.ANSWER_ERR;

    @Override
    public RequestUtils.GuardVersion getVersion() {
        return RequestUtils.GuardVersion.V3;
    }

    @Override
    public IResponseGuard parse(InputStream is) throws Exception {
        StringBuilder sb = new StringBuilder();
        String res;
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        // Lines are joined without separators, so a hex body split over several lines still
        // decodes as one string.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            sb.append(line);
        }
        res = sb.toString();
        prepareText(res);
        return this;
    }

    private void prepareText(String response) throws IOException {
        byte[] bytes = com.evrivo.component.guard.RequestUtils.cryptoWithBlowFish(Blowfish.hexToBytes(response), false);
        String result = new String(bytes, "UTF-8").trim();
        // A decrypted XML document maps to -1, the value of SERIAL_ILLEGAL_STATE_REQUEST; any
        // other non-numeric text makes parseInt throw, and HttpEngine reports that as ANSWER_ERR.
        if (result.startsWith("<?xml")){
            result = "-1";
        }
        errorCode = Integer.parseInt(result);
    }
}
