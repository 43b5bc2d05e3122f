/*
 * Runs one blocking HTTP POST on AsyncTask's worker thread and returns the whole reply as a single
 * string; Balance and Login wait on get() from their own threads.
 */
package com.Zaltenia;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts key[i]=data[i], i >= 1, form-encoded to the URL in data[0] (a null value sends the key
 * alone); the result is the reply text.
 * A failed request throws, so get() raises ExecutionException.
 */
public class GetResponce extends AsyncTask<Void, Void, String> {
    ArrayList<String> key, data;

    public GetResponce(Context ctx, ArrayList<String> key, ArrayList<String> data) {
        this.key = key;
        this.data = data;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Starting at 1 skips the URL pair: for keys [url, OPERATIONNAME, mcode] and data [u,
            // getbalance, 7] the body is OPERATIONNAME=getbalance&mcode=7. data must be at least
            // as long as key.
            for (int i = 1; i < key.size(); i++) {
                body.append(i > 1 ? "&" : "").append(URLEncoder.encode(key.get(i), "UTF-8"));
                if (data.get(i) != null) {
                    body.append('=').append(URLEncoder.encode(data.get(i), "UTF-8"));
                }
            }
            HttpURLConnection con = (HttpURLConnection) new URL(data.get(0)).openConnection();
            // Requesting output makes HttpURLConnection send a POST instead of a GET.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            // readLine drops line breaks, so a multi-line reply is joined with nothing between the
            // lines.
            for (String line; (line = reader.readLine()) != null; ) {
                reply.append(line);
            }
            reader.close();
            return reply.toString();
        } catch (IOException e) {
            // Wrapping the IOException lets it leave doInBackground, which cannot declare checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
