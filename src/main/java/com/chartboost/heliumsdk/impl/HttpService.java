package com.chartboost.heliumsdk.impl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class builds over HttpUrlConnection to send {@link NetworkRequest}
 * to their corresponding URLs and handling their results accordingly.
 */

public class HttpService {
    public final Executor executor;

    public HttpService() {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        // Fixed pool of four threads with an unbounded queue, so extra requests wait rather than
        // being rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 10, TimeUnit.SECONDS, queue);
        // Threads are started now so the first request does not pay thread start-up cost.
        pool.prestartAllCoreThreads();
        executor = pool;
    }

    /**
     * The purpose of this class is to send the {@link NetworkRequest} on thread other than
     * main thread.
     */
    public class RequestRunnable implements Runnable {
        public final NetworkRequest request;

        public RequestRunnable(NetworkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                byte[] response = sendRequest(request);
                if (response != null) {
                    // Any non-null body must parse as a JSON object; a parse failure lands in the
                    // generic catch below with code 2.
                    JSONObject jsonObject = new JSONObject(new String(response));
                    request.dispatcher.onSuccess(request, jsonObject);
                } else {
                    request.dispatcher.onFailure(request, new RequestError("Payload is null", 1));
                }
            }
            catch (IOException e) {
                request.dispatcher.onFailure(request, new RequestError("Exception while parsing the response: " + e.getMessage() + " ", 2));
            } catch (HttpException e) {
                // A 204 is reported as "No Content" (code 3), which callers can treat as no bids
                // rather than a network fault.
                if (e.statusCode == 204) {
                    request.dispatcher.onFailure(request, new RequestError("No Content", 3));
                } else {
                    String errorBody = "";
                    // An empty error body still produces a code 5 failure with an empty message
                    // part.
                    if (e.body.length > 0) {
                        try {
                            errorBody = String.valueOf(new JSONObject(new String(e.body)));
                        } catch (JSONException ex) {
                            // A non-JSON error body is reported as code 2 and returns, so the code
                            // 5 failure below is skipped.
                            request.dispatcher.onFailure(request, new RequestError("Empty response body: " + ex.getMessage() + " ", 2));
                            return;
                        }
                    }
                    request.dispatcher.onFailure(request, new RequestError("Network Exception: " + errorBody + " ", 5));
                }
            } catch (Exception e) {
                request.dispatcher.onFailure(request, new RequestError("Exception thrown while parsing the response: " + e.getMessage() + " ", 2));
            }
        }

        /**
         * The purpose of this method is to perform the request and read the response in bits and bytes.
         * Whenever successful response is received, the data gets converted into the byte array and returns the array.
         * In case of networking error or unsuccessful response, {@link HttpException} is thrown.
         *
         * @param networkRequest The built {@link NetworkRequest} that needs to be processed.
         * @return The response in form of byte array.
         * @throws Exception Thrown when request fails.
         */
        public final byte[] sendRequest(final NetworkRequest networkRequest) throws Exception {
            URL url = new URL(networkRequest.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // The body is built on this worker thread, so buildBody implementations run off the
            // main thread.
            networkRequest.buildBody();
            byte[] byteData = null;

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setDoInput(true);

            // Uses the outer request's method rather than networkRequest's; the two are the same
            // object when called from run.
            conn.setRequestMethod(request.method);

            // Only a POST with a body writes output and gets the JSON headers and session ID
            // header.
            if (networkRequest.method.equals("POST") && networkRequest.body != null) {
                byteData = networkRequest.body.toString().getBytes();
                conn.setDoOutput(true);
                // Fixed-length mode sends the exact byte count, so byteData must not change after
                // this line.
                conn.setFixedLengthStreamingMode(byteData.length);
                conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.addRequestProperty("Accept", "application/json; charset=utf-8");
                // add Session ID
                if (RequestState.sessionId == null) {
                    // refresh sessionId
                    RequestState.sessionId = UUID.randomUUID().toString();
                }
                conn.addRequestProperty("X-Helium-SessionID", RequestState.sessionId);

                // write the byte stream
                DataOutputStream os = null;
                try {
                    os = new DataOutputStream(conn.getOutputStream());
                    os.write(byteData);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            // discard
                        }
                    }
                }
            }

            int statusCode = conn.getResponseCode();
            // -1 means no valid HTTP response line was received.
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            byte[] buffer = new byte[0];
            // 204 is thrown before reading any stream, so it never reaches the body-reading
            // branch.
            if (statusCode == 204) {
                throw new HttpException(statusCode, "No bids for this auction", buffer);
            }

            // 1xx and 304 carry no body and skip reading; the method then returns an empty array.
            boolean hasErrorResponse = (100 <= statusCode && statusCode < 200) || statusCode == 204 || statusCode == 304;
            // read the InputStream only when a response body is expected
            if (!hasErrorResponse) {
                InputStream is = null;

                // Non-2xx responses make getInputStream throw, so the body is read from the error
                // stream instead.
                try {
                    is = conn.getInputStream();
                } catch (IOException e) {
                    is = conn.getErrorStream();
                }

                if (is != null) {
                    is = new BufferedInputStream(is);
                    // read the response body
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The body is read in 4 KB chunks until end of stream.
                    byte[] buf = new byte[4096];
                    int read;
                    while (-1 != (read = is.read(buf))) {
                        baos.write(buf, 0, read);
                    }
                    buffer = baos.toByteArray();
                }
                if (statusCode < 200 || statusCode >= 300) {
                    // A non-JSON error body throws JSONException here, which run reports as code
                    // 2, not an HttpException.
                    JSONObject json = new JSONObject(new String(buffer));
                    String msg = json.optString("message", "Network Error");
                    throw new HttpException(statusCode, msg, buffer);
                } else {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            // discard
                        }
                    }
                    return buffer;
                }
            }
            return buffer;
        }
    }

    /**
     * The purpose of this exception class is to throw an exception
     * when an unsuccessful or empty http response is received from the server,
     * along with its status code and the byte array which contains the error body
     */
    public class HttpException extends Exception {
        public final int statusCode;
        public final byte[] body;

        /**
         * The message is not passed to Exception, so getMessage() returns null for these
         * exceptions.
         */
        public HttpException(final int statusCode, final String msg, final byte[] body) {
            this.statusCode = statusCode;
            // A null body is replaced with an empty array, so callers can read body.length without
            // a null check.
            if (body != null) {
                this.body = body;
            } else {
                this.body = new byte[0];
            }
        }
    }
}
