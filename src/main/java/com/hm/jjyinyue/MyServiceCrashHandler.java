/*
 * Uncaught exception handler for MyService. It builds the same kind of timestamped report, tagged
 * [MyService], writes it to a log file under the service's storage root, copies it to the
 * clipboard and ends the process.
 */
package com.hm.jjyinyue;

import android.app.Service;
import android.content.ClipboardManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyServiceCrashHandler implements Thread.UncaughtExceptionHandler{
	private final MyService service;
	public MyServiceCrashHandler(MyService service){
		this.service=service;
	}
	@Override
	public void uncaughtException(Thread thread,Throwable ex){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime=sdf.format(new Date());
		String content=
		"《简音播放器》错误代码("+currentDateTime+"):\n"
		+"[MyService]"
		+ex.getMessage()
		+"\n您可以将错误代码反馈给我们，以便我们尽快解决此问题。您可以通过在下载页面的评论区留言或者给我们email:feedback@mail.example";
		
		service.writeTextFile(service.getStorageRoot()+"/简音播放器日志.txt",content);
		ClipboardManager clipboardManager=(ClipboardManager)service.getSystemService(Service.CLIPBOARD_SERVICE);
		clipboardManager.setText(content);
		// Nothing is finished first; System.exit ends the whole process, the service included,
		// without passing the exception on.
		System.exit(0);
	}
}
