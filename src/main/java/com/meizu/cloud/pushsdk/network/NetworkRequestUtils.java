/*
 * Sends HTTP requests over HttpURLConnection and wraps the outcome in a NetworkResponse.
 * sendGetRequest appends URL-encoded query parameters, builds a NetworkRequest2 with 5-second
 * timeouts and passes it to sendRequest, which configures the connection from the request, writes
 * any body, reads the reply through readStream and closes everything. Failures are not thrown:
 * they come back as a response holding the exception.
 */
package com.meizu.cloud.pushsdk.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class NetworkRequestUtils {

    /**
     * Joins the lines without separators, so a body of "a\nb" becomes "ab"; if reading fails, the
     * stack trace is printed and the text read so far is returned.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader;
        StringBuilder result = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static NetworkResponse sendRequest(NetworkRequest2 request) {
        NetworkResponse response = null;
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        BufferedInputStream bis = null;
        // A null request yields a null response rather than an error response.
        if(request == null)
            return response;
        Log.d("NetworkRequestUtils","networking request url:"+request.getUrl());
        Log.d("NetworkRequestUtils","networking request parameters:"+request.getBody());
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.getMethod());
            // A value of 0 for any timeout or streaming setting leaves the connection's default in
            // place.
            if(request.getConnectTimeout() != 0)
                connection.setConnectTimeout(request.getConnectTimeout());
            if(request.getReadTimeout() != 0)
                connection.setReadTimeout(request.getReadTimeout());
            if(request.getChunkedStreamingMode() != 0)
                connection.setChunkedStreamingMode(request.getChunkedStreamingMode());
            if(request.getFixedLengthStreamingMode() != 0)
                connection.setFixedLengthStreamingMode(request.getFixedLengthStreamingMode());
            connection.setUseCaches(request.getUseCaches());
            connection.setDoInput(request.getDoInput());
            connection.setDoOutput(request.getDoOutput());
            // Headers have to be set before getOutputStream or getResponseCode opens the
            // connection, since HttpURLConnection refuses request properties once connected.
            if(request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if(request.getBody() != null) {
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(request.getBody());
                dos.flush();
            }
            int responseCode = connection.getResponseCode();
            // Only code 200 reads the normal stream; any other code, including other 2xx values,
            // reads the error stream as the body.
            if (responseCode == 200) {
                bis = new BufferedInputStream(connection.getInputStream());
            } else {
                bis = new BufferedInputStream(connection.getErrorStream());
            }
            String body = readStream(bis);
            response = new NetworkResponse.NetworkResponseBuilder().withRequest(request)
                    .withCode(responseCode).withMessage(connection.getResponseMessage())
                    .withBody(body).withHeaders(connection.getHeaderFields()).build();
        } catch (Exception e) {
            e.printStackTrace();
            // This response carries no request or status code, only the exception and its message.
            response =  new NetworkResponse.NetworkResponseBuilder().
                    withException(e).withMessage(e.getMessage()).build();
        } finally {
            if (connection != null) connection.disconnect();
            try {
                if (dos != null) dos.close();
                if (bis != null) bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    private static String urlEncode(String s) {
        try {
            // URLEncoder turns spaces into '+' and a literal '+' into %2B, so swapping '+' for %20
            // only affects spaces: "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static NetworkResponse sendGetRequest(String url,
                                  HashMap<String, String> headers, HashMap<String, String> params) {
        // With params {q: "a b"} and url "base", the loop yields "q=a%20b&" and the URL becomes
        // "base?q=a%20b"; a null map leaves the URL untouched. Parameter order follows HashMap
        // iteration, which is not defined.
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            //拼接参数，此处拼接的是？后面的参数，
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(urlEncode(entry.getKey()));
                sb.append("=");
                sb.append(urlEncode(entry.getValue()));
                sb.append("&");
            }
            String params_str = sb.toString();
            String str = url+"?";
            url = str+params_str;
            // drop the trailing '&' (or the '?' when there are no parameters)
            url = url.substring(0, url.length() - 1);
        }
        NetworkRequest2 request = new NetworkRequest2.NetworkRequestBuilder(url).connectTimeout(5000).readTimeout(5000).headers(headers).build();
        return sendRequest(request);
    }
}
