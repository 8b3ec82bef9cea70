/*
 * Last-chance handler for uncaught exceptions in MainActivity. It builds a timestamped report from
 * the exception message, writes it to a log file under the storage path and copies it to the
 * clipboard. It then finishes the activity and ends the process.
 */
package com.hm.jjyinyue;

import android.app.Activity;
import android.content.ClipboardManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityCrashHandler implements Thread.UncaughtExceptionHandler{
	private final MainActivity activity;
	public MainActivityCrashHandler(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void uncaughtException(Thread thread,Throwable ex){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime=sdf.format(new Date());
		// Only ex.getMessage() goes into the report, with no stack trace, and it appears as "null"
		// for exceptions that carry no message.
		String content=
		"《简音播放器》错误代码("+currentDateTime+"):\n"
		+"[MainActivity]"
		+ex.getMessage()
		+"\n您可以将错误代码反馈给我们，以便我们尽快解决此问题。您可以通过在下载页面的评论区留言或者给我们email:feedback@mail.example";
		
		activity.writeFile(activity.getStoragePath()+"/简音播放器日志.txt",content);
		ClipboardManager clipboardManager=(ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		clipboardManager.setText(content);
		activity.finish();
		// The process exits here, so the default handler never runs and the exception is not
		// passed on.
		System.exit(0);
	}
}
