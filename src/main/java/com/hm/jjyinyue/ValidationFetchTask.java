/*
 * Background check that fetches a text response from a URL kept in encoded form. When the whole
 * body equals a fixed phrase, it records the current time in the activity's preferences. Any other
 * body, or a failed connection, changes nothing.
 */
package com.hm.jjyinyue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

class ValidationFetchTask implements Runnable {
    private final VipActivity activity;
    
    ValidationFetchTask(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String encodedUrl = "WHgCUKxyW6wyJnxAVKwCN6wyM0MyULwEUfwAQ0cCVrNlTv4BO6YD4D4lVOdC1rhA";
        // decodeText turns the stored string into the request address when the task runs.
        String decodedUrl = activity.decodeText(encodedUrl);
        
        try {
            URL url = new URL(decodedUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(8000);
            // Both timeouts are 8000 ms, so an unreachable server fails within about 8 s for the
            // connect and for each read, instead of blocking the thread indefinitely.
            connection.setConnectTimeout(8000);
            
            InputStream input = connection.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(input, "UTF-8");
            reader = new BufferedReader(streamReader);
            String line;
            StringBuilder response = new StringBuilder();
            
            // readLine drops line breaks, so a body "a\nb" is compared as "ab"; the phrase must
            // match exactly, with nothing around it.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            
            if (response.toString().equals("简音播放器可以支付")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = sdf.format(new Date());
                // The value is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
                activity.prefsEditor.putString("zhuihoushuaxinkezhifushijian", currentTime);
                // commit writes synchronously, which is acceptable here because this runs on a
                // background thread.
                activity.prefsEditor.commit();
            }
        } catch (Exception e) {
            // Handle exceptions silently
        } finally {
            // Closed in finally so the reader and the connection are released on both success and
            // failure; errors while closing are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {}
            }
            
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {}
            }
        }
    }
}
