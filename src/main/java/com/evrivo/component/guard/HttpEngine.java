/*
 * Sends a Request as an HTTP GET and turns the reply into a Response. It runs either synchronously
 * on the calling thread or through an AsyncTask whose result goes to a Handler. Both paths share
 * HttpTask.sendRequest, which applies five-second connect and read timeouts, accepts only a 200
 * reply with a body, and picks a versioned IResponseGuard parser from the request's GuardVersion.
 * Exceptions thrown during the exchange and parsing are caught and stored as an error code on the
 * returned Response.
 */
package com.evrivo.component.guard;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpEngine {

    public final static int ANSWER_OK = 1;
    public final static int ANSWER_ERR = 2;

    public final static int SERIAL_NO_CORRECT = 0;
    public final static int SERIAL_CORRECT = 2;
    public final static int SERIAL_NO_CHECK = 1;
    public final static int SERIAL_REFUND = 3;
    public static final int SERIAL_NO_FOUND = 4;
    public static final int SERIAL_ILLEGAL_STATE_REQUEST = -1;

    private static final int CONNECTION_TIMEOUT = 5000;

    public HttpEngine() {
    }

    /**
     * The Response arrives later as the obj of a message whose what is 1; h must not be null
     * because onPostExecute sends through it.
     */
    public void sendRequest(Request req, Handler h) {
        HttpTask task = new HttpTask(h);
        task.execute(req);
    }

    /**
     * Runs the whole exchange on the calling thread, blocking it until the reply is read or a
     * timeout or error ends it; the null handler is never used because execute is not called.
     */
    public Response sendRequest(Request req) {
        HttpTask task = new HttpTask(null);
        return task.sendRequest(req);
    }

    private class HttpTask extends AsyncTask<Request, Void, Response> {

        private Handler mHandler;

        public HttpTask(Handler h) {
            mHandler = h;
        }


        @Override
        protected Response doInBackground(Request... requests) {
            return sendRequest(requests[0]);
        }

        @Override
        protected void onPostExecute(Response result) {
            super.onPostExecute(result);

            Message m = mHandler.obtainMessage(1, result);
            m.sendToTarget();

        }

        public Response sendRequest(Request request) {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(request.getRequest());
            httpGet.setHeader("User-Agent", "EvriVo");
            HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
            Response outResponse = new Response();
            HttpEntity entity = null;
            try {
                HttpResponse response = client.execute(httpGet);
                entity = response.getEntity();
                // getContentLength returns -1 when the length is unknown, so only a body declared
                // as zero bytes is rejected here; a chunked reply is still parsed.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                        && entity.getContentLength() != 0) {
                    IResponseGuard out = parse(entity.getContent(), request.getVersion());
                    if (out != null) {
                        outResponse.setResponse(out);
                    } else {
                        // A null parse result, which comes from a null content stream, is reported
                        // as ANSWER_ERR.
                        outResponse.setErrorCode(HttpEngine.ANSWER_ERR);
                    }
                } else {
                    outResponse.setErrorCode(HttpEngine.ANSWER_ERR);
                }

            } catch (IOException e) {
                e.printStackTrace();
                outResponse.setErrorCode(HttpEngine.ANSWER_OK);
            } catch (Exception e) {
                // Any other exception, including failures thrown by the versioned parsers, is
                // reported as ANSWER_ERR, whose value 2 equals Response.ERROR_INTERNAL.
                e.printStackTrace();
                outResponse.setErrorCode(HttpEngine.ANSWER_ERR);
            } finally {
                // Consuming the entity releases the underlying connection even when parsing
                // stopped part way.
                if (entity != null) {
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return outResponse;
        }

        /**
         * Returns null for a null stream; otherwise builds the parser for V3, V4 or V5 and lets it
         * parse the stream, so any exception it throws reaches the catch blocks in sendRequest.
         */
        private IResponseGuard parse(InputStream is, RequestUtils.GuardVersion v) throws Exception {
            IResponseGuard response = null;
            if (is != null) {
                switch (v) {

                    case V3:
                        response = new ResponseGuardV3();
                        break;
                    case V4:
                        response = new ResponseGuardV4();
                        break;
                    case V5:
                        response = new ResponseGuardV5();
                        break;
                }
                if(response != null ) {
                    response.parse(is);
                }

            }
            return response;
        }
    }
}
