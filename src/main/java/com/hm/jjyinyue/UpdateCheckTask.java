/*
 * Sends a GET request to an address decoded at run time, with 8-second connect and read timeouts.
 * The response is read as UTF-8. If the body equals a fixed text, the current time is stored in
 * preferences. It does blocking network I/O, so it must run off the main thread.
 */
package com.hm.jjyinyue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

class UpdateCheckTask implements Runnable {
	
	private final MainActivity activity;
	
	UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		String line;
		HttpURLConnection conn = (HttpURLConnection) null;
		BufferedReader reader = (BufferedReader) null;
		String url = activity.decodeString("WHgCUKxyW6wyJnxAVKwCN6wyM0MyULwEUfwAQ0cCVrNlTv4BO6YD4D4lVOdC1rhA");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(8000);
			conn.setConnectTimeout(8000);
			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so the body is compared as a single line.
				stringBuilder.append(line);
			}
			if (stringBuilder.toString().equals("简音播放器可以支付")) {
				// Stored as "yyyy-MM-dd HH:mm:ss" in the device's local time zone.
				activity.prefsEditor.putString("zhuihoushuaxinkezhifushijian",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				activity.prefsEditor.commit();
			}
		} catch (Exception e) {
		} finally {
			// Cleanup runs on success or failure; each close is guarded because the connection may
			// never have opened.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {}
			}
		}
	}
	
}
