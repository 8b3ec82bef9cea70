/*
 * Shows the VIP purchase screen and drives its flows. onCreate binds views, opens the "date1"
 * preferences, starts a ValidationFetchTask thread, fills the price and device id line and wires
 * click listeners. kaitongvip and payWithSelectedMethod then branch on the locked flag, network
 * state, a stored timestamp, the two checkboxes and the lastCode and lastToken fields, handing
 * work to helper tasks on new threads. Most visible strings pass through decodeText, the inverse
 * of encodeString, and generateKey chains hashRounds, md5Hex, aesEncrypt, encodeString and
 * reverse2 into a derived key string.
 */
package com.hm.jjyinyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VipActivity extends Activity{

	/**
	 * Static, so one price string is shared by every instance; onCreate replaces it from
	 * preferences with "9.9" as fallback, and it is spliced into deviceIdText's HTML.
	 */
	static String price="9.9";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		// The status bar colour setter exists only from API 21, so older devices keep their
		// default bar.
		if(Build.VERSION.SDK_INT>=21){
			getWindow().setStatusBarColor(0xFF5D616D);
		}

		setContentView(R.layout.r);

		setTitle("");
		// Views must be bound before any setText below; the view fields stay null until this runs.
		findViews();
		// preferences and prefsEditor are assigned before the background check thread starts and
		// before price is read from them.
		preferences = getSharedPreferences("date1", Context.MODE_PRIVATE);
		prefsEditor = preferences.edit();
		startBackgroundCheck();
		price = preferences.getString(price,"9.9");

		if(locked){
			stateText.setText(decodeText("bY88qLKvkcB6ZEi7VIP6YEB6OkO6bY88CAz6TgO6"));
		}

		makeTextClickable(this.mainLayout);
		helpText.setText(Html.fromHtml(decodeText("Gp20cpyUl6VsP6YEB6+uhp")));
		faqText.setText(Html.fromHtml("<u>常见问题</u>"));


		// Any exception while building the price and device id line is swallowed, leaving the
		// layout's own text.
		try{
			deviceIdText.setText(Html.fromHtml(
					"￥"+price+"(永久VIP)(限本机使用)"+"<br>设备识别码:"+
							getDeviceIdText()+" <u>复制</u>"));
		}catch (Exception e){
		}

		deviceIdText.setOnClickListener(new CopyClickListener(this));
		helpText.setOnClickListener(new ShowInfoDialogListener(this));

		faqText.setOnClickListener(new EmptyClickListener(this));
		buyButton.setOnClickListener(new FinishClickListener(this));
		faqText.setOnClickListener(new AboutDialogClickListener(this));



	}


	public void weixindianji(View v){
		wechatCheck.setChecked(false);
		alipayCheck.setChecked(true);
	}

	public void zhifubaodianji(View v){
		alipayCheck.setChecked(false);
		wechatCheck.setChecked(true);
	}


	/**
	 * Refreshes the price line, copies getDeviceIdText() to the clipboard, then shows a confirm
	 * dialog; any exception in these steps shows a fallback dialog instead, whose OK button goes
	 * to PhonePermissionRequestListener.
	 */
	public void showVipDialog(){
		try{
			deviceIdText.setText(Html.fromHtml(
					"￥"+price+"(永久VIP)(限本机使用)"+"<br>设备识别码:"+
							getDeviceIdText()+" <u>复制</u>"));
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(getDeviceIdText());

			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage(Html.fromHtml(
					decodeText("GGaoEkqLKvOGzKLRjVKRjGPdiVLhiONZOHLJ7SMtOMNdlILBlLMJkLNx7UK/7JLJQGMliGJJQGMN6UNhiGPh6JLhiONZOHLJ7SMBiSLV7VL4lSLRjVKZ7UKhjIM8iKL8lRMJ6UKliGJNYRpw+HDwUUCA+IjAoFrffFH+l6U7B69fRRN8QGPJIpI0cp+qNBVz3l99iVLNRLMV8SNtzGOtOMNJQGM8Imcc55bc76OMz67YP6UeJpNadmWaJzMnYj0i4BS03yGqNBVzgp+igpOoR6hsA63EP6yUl6VsP6OYz6bAk7A7A6aIl64+k7mY88bc76OMz67YP63Iy6nsA6OQy6QEi7OkO67Il6YEB6")))
			.setPositiveButton("确定",
					new ActivityCallClickListener(this))
			.setNegativeButton("取消", null).create().show();
		}catch (Exception e){
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage(decodeText("iiGJx6RO45HP8iKLdzMPpyNMtOMN4vV8s+Q7IoJswEGaAUTkEUUCA+IjAULpw+UVI+waYB6tMO64+k7mY88qMz7d3P6jYP6HkR6"))
			.setPositiveButton("确定",
					new PhonePermissionRequestListener(this)).create().show();
		}
	}

	/**
	 * Creates parents depth-first before calling mkdir on the path itself; e.g. for a/b/c with
	 * only a existing, a/b is made first, then a/b/c. Failures, including a path with no parent,
	 * are only printed.
	 */
	public void createDirectory(String path) {
		try {
			File file = new File(path);
			File p = file.getParentFile();
			if (!p.exists()) {
				createDirectory(p.getAbsolutePath());
				file.mkdir();
			} else {
				file.mkdir();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void showAlert(String title,String msg){
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("确定", new NoOpDialogListener(this))
		.create().show();
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * isAvailable of the active network.
	 */
	public boolean isNetworkAvailable(Context ctx)
	{
		if(ctx != null)
		{
			ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			if(ni != null)
			{
				return ni.isAvailable();
			}
		}
		return false;
	}


	/**
	 * Both are compared with "0" in payWithSelectedMethod; starting empty, the non-"0" branch is
	 * the one that runs.
	 */
	String lastCode="";
	String lastToken ="";

	/**
	 * Appended at several steps of generateKey, so changing it changes every derived key.
	 */
	static String appName ="简音播放器";

	/**
	 * Each step's value is also appended to lastCodePre as "i)value\n". The result is characters 5
	 * to 25 of a 32-char hex digest with every '4' removed, so it is at most 21 characters long.
	 */
	public static String generateKey(String str) {
		String lastCodePre="";
		int i =0;

		// hashRounds yields 32 hex chars, so substring(3,16) below is in range and makes a 45-char
		// string.
		str = hashRounds(str+appName, 12);lastCodePre+=i +")"+str+"\n";i++;
		str = str.substring(3,16)+str;lastCodePre+=i +")"+str+"\n";i++;
		// The key is 16 hex chars of an MD5, i.e. 16 UTF-8 bytes, so AES runs with a 128-bit key.
		str = aesEncrypt(str+appName, md5Hex(str).substring(2,18));lastCodePre+=i +")"+str+"\n";i++;
		str = encodeString(str);lastCodePre+=i +")"+str+"\n";i++;
		str = encodeString(str+appName);lastCodePre+=i +")"+str+"\n";i++;
		str = reverse2(str);lastCodePre+=i +")"+str+"\n";i++;
		str = md5Hex(str);lastCodePre+=i +")"+str+"\n";i++;
		// Five hex digits parse to 0..1048575, e.g. "000ff" gives 255, which is prepended in
		// decimal to the digest.
		str = Long.parseLong(str.substring(5,10),16) +str;lastCodePre+=i +")"+str+"\n";i++;

		str = encodeString(str);lastCodePre+=i +")"+str+"\n";i++;
		str = encodeString(str);lastCodePre+=i +")"+str+"\n";i++;
		str = reverse2(str+appName);lastCodePre+=i +")"+str+"\n";i++;
		str = md5Hex(str);lastCodePre+=i +")"+str+"\n";i++;
		// The offset puts the number in 12345678..13394253; e.g. hex "00010" gives 12345694,
		// producing "12345694s".
		str = (Long.parseLong(str.substring(6,11),16)+12345678)+"s";lastCodePre+=i +")"+str+"\n";i++;

		// the whole step log, not only the last value, is hashed into the key
		str = hashRounds(lastCodePre, 10).substring(5,26).replaceAll("4","");
		return str;
	}

	/**
	 * Applies MD5 times times, each round with a fixed suffix appended; times of zero or less
	 * returns str unchanged, otherwise a 32-char lowercase hex string.
	 */
	public static String hashRounds(String str,int times){
		for (int i = 0; i < times; i++) {
			str = md5Hex(str+"gdtuvqq1"+"123456");
		}
		return str;
	}


	public static String md5Hex(String str){
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
		}
		return bytesToHex(messageDigest.digest());
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		Formatter formatter = new Formatter(stringBuilder);
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			// %02x on a Byte formats negatives as unsigned, so -1 becomes "ff" and 10 becomes
			// "0a"; each byte yields exactly two chars.
			formatter.format("%02x", new Byte(b));
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
	/**
	 * AES-CBC with PKCS5 padding and an IV of sixteen ASCII '0' bytes, returned as Base64 without
	 * padding or line breaks. Any failure, such as a key not 16, 24 or 32 bytes long, returns the
	 * empty string.
	 */
	public static String aesEncrypt(String strin,String key)
	{
		String rt = "";
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(strin.getBytes("UTF-8"));
			rt =  Base64.encodeToString(encrypted, Base64.NO_WRAP | Base64.NO_PADDING);
		}
		catch(Exception e)
		{
		}
		return rt;
	}

	public static String reverse2(String str){
		StringBuffer buffer=new StringBuffer(str).reverse() ;
		return buffer.toString();
	}

	/**
	 * Branches on which checkbox is ticked, wechatCheck first; with neither ticked nothing
	 * happens.
	 */
	public void payWithSelectedMethod(){

		if (wechatCheck.isChecked()) {
			// Unless lastCode is "0", it is replaced by a decoded constant and handed to
			// AlipayHelper when isAlipayInstalled reports true; otherwise a toast shows.
			if(!lastCode.equals("0")){
				lastCode = decodeText("qrXKewnLLwoPunrTuuhnJn4idmyTKr");
				if(AlipayHelper.isAlipayInstalled(this)){
					AlipayHelper.openAlipayQr(this,lastCode);
				}else {
					Toast.makeText(this,decodeText("D7A6yUl6VsP6WIy6lwR6aoQ6QYP6"),Toast.LENGTH_LONG).show();
				}
			}
			else{
				showAlert("",decodeText("cc55pYB66AP6yUl6VsP6eQ66WAP6x7B647i7LUl6iM56WAP6aYP6ZEi7lc55OMz6+sP6TkP6Z+z7a776kc55WAP61UP64+k7mY88FYP6h+l7YEB64+y6Msl7D7A6yUl6VsP66AP6+YQ63sP6"));
			}
		}else if (alipayCheck.isChecked()) {
			if(!lastToken.equals("0")){
				// QrCodeSaveTask runs on its own thread while the dialog is shown at once, so the
				// two are not ordered.
				QrCodeSaveTask saveTask = new QrCodeSaveTask(this);
				new Thread(saveTask).start();

				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(decodeText("cc55bc761U86mQl6w+y68+k7mAy65U66oUl6ocz63s56mY88RMO6aIl6RMO6H+l6U7B6aYB6tMO64+k7mY88mAy65U66ZEi7y3A6D+l6YEB6bc761U86mQl6+YQ63sP6"))
				.setPositiveButton(decodeText("H+l6U7B6aYB6tMO6"),
						new WeChatLaunchListener(this))
				.setNegativeButton("取消", null).create().show();
			}else{
				showAlert("",decodeText("cc55pYB66AP6yUl6VsP6eQ66WAP6x7B647i7LUl6iM56WAP6aYP6ZEi7lc55OMz6+sP6TkP6Z+z7a776kc55WAP61UP64+k7mY88iwP6XsA6YEB64+y6Msl76AP6+YQ63sP6"));
			}
		}
	}





	/**
	 * Starts true; while true, onCreate, showCodeInputDialog and kaitongvip take their locked
	 * branches.
	 */
	boolean locked = true;

	public void showCodeInputDialog(){
		final EditText editText = new EditText(this);editText.setFocusable(true);
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// While locked the field is prefilled and disabled so nothing can be typed;
		// UnlockDialogListener is given this EditText.
		if(locked){
			editText.setText(decodeText("gQl6qLKvVIP6pU86YEB6OkO6"));
			editText.setEnabled(false);
		}
		new AlertDialog.Builder(this).setTitle(decodeText("bc76mAy6OoR6Lwy6t7l7") )
				.setView(editText)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定",
						new UnlockDialogListener(this,editText)).create().show();
	}

	/**
	 * Each call starts a new thread, so the calls from onCreate and kaitongvip can overlap.
	 */
	public void startBackgroundCheck(){

		ValidationFetchTask fetchTask = new ValidationFetchTask(this);
		new Thread(fetchTask).start();

	}


	/**
	 * Returns the external storage root when it is mounted, otherwise the empty string, which
	 * callers must handle.
	 */
	public static String getStoragePath() {
		String root = "";
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			root = sdDir.toString();
			return root;
		} else {
			return "";
		}
	}

	/**
	 * Bound by findViews from the layout; null until onCreate has called it.
	 */
	TextView headerText, stateText, buyButton, helpText, faqText;
	// 设备识别码:
	TextView deviceIdText;
	TextView hintText, payHintText, noteText, infoText;
	CheckBox alipayCheck, wechatCheck;
	RelativeLayout topLayout;
	LinearLayout mainLayout;
	SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;
	LinearLayout payLayout;
	ImageView qrImage;
	TextView titleText;

	private void findViews() {
		mainLayout = (LinearLayout) findViewById(R.id.ay);
		topLayout = (RelativeLayout) findViewById(R.id.az);
		headerText = (TextView) findViewById(R.id.b0);
		stateText = (TextView) findViewById(R.id.b1);
		buyButton = (TextView) findViewById(R.id.b2);
		qrImage = (ImageView) findViewById(R.id.b3);
		titleText = (TextView) findViewById(R.id.b4);
		deviceIdText = (TextView) findViewById(R.id.b5);
		payLayout = (LinearLayout) findViewById(R.id.b6);
		wechatCheck = (CheckBox) findViewById(R.id.b7);
		payHintText = (TextView) findViewById(R.id.b8);
		hintText = (TextView) findViewById(R.id.b9);
		alipayCheck = (CheckBox) findViewById(R.id.b_);
		noteText = (TextView) findViewById(R.id.ba);
		infoText = (TextView) findViewById(R.id.bb);
		helpText = (TextView) findViewById(R.id.bc);
		faqText = (TextView) findViewById(R.id.bd);
	}


	/**
	 * 程序文字解码方法
	 */
	public static String decodeText(String input){
		// Inverts encodeString step by step; case swapping and digit shifting touch different
		// characters, so their order does not matter. E.g. "qq" becomes "QQ", which Base64-decodes
		// to "A".
		String result = "";
		String decoded = swapCase(input);
		decoded = decrementDigits(decoded);
		decoded = reverse2(decoded);
		try {
			result = new String(Base64.decode(decoded, Base64.NO_WRAP|Base64.NO_PADDING), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}
	/**
	 * 程序文字编码方法
	 */
	public static String encodeString(String input){
		String result = "";
		try {
			// Base64 of the UTF-8 bytes, then swap case, shift digits up and reverse; e.g. "A"
			// gives "QQ", then "qq". Any exception yields "".
			result = reverse2(incrementDigits(swapCase(Base64.encodeToString(input.getBytes("UTF-8"), Base64.NO_WRAP|Base64.NO_PADDING))));
		} catch (Exception e) {
		}

		return result;
	}



	/**
	 * Always "0", so the device id shown and copied to the clipboard is "0".
	 */
	public static String getDeviceIdText() {
		String result = "0";
		return result;
	}

	/**
	 * Shifts each digit up by one with 9 wrapping to 0, e.g. "a9b3" becomes "a0b4"; other
	 * characters are untouched.
	 */
	public static String incrementDigits(String input) {
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char current = chars[i];
			if (Character.isDigit(current)) {
				if (current == '9') {
					chars[i] = '0';
				} else {
					chars[i]++;
				}
			}
		}
		return new String(chars);
	}

	/**
	 * Swaps the case of every letter and passes other characters through; applying it twice
	 * restores the input.
	 */
	public static String swapCase(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (Character.isLetter(c)) {
				if (Character.isUpperCase(c)) {
					chars[i] = Character.toLowerCase(c);
				} else {
					chars[i] = Character.toUpperCase(c);
				}
			}
		}
		return new String(chars);
	}

	/**
	 * Inverse of incrementDigits: 0 wraps to 9, e.g. "a0b4" becomes "a9b3".
	 */
	public static String decrementDigits(String input) {
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char current = chars[i];
			if (Character.isDigit(current)) {
				if (current == '0') {
					chars[i] = '9';
				} else {
					chars[i]--;
				}
			}
		}
		return new String(chars);
	}


	/**
	 * Depth-first walk that marks every TextView descendant clickable, subclasses included; nested
	 * groups are recursed into, and a null group does nothing.
	 */
	private  void makeTextClickable(ViewGroup viewgroup){
		if( viewgroup!=null ){
			for(int i = 0,n=viewgroup.getChildCount(); i< n; i++){
				View child = viewgroup.getChildAt(i);
				if(child instanceof TextView){
					((TextView) child).setClickable(true);
				}
				else if( child instanceof ViewGroup){
					makeTextClickable((ViewGroup)child);
				}
			}
		}
	}

	public void kaitongvip(View v){


		if(locked){
			showAlert("提示", decodeText("cc55Acy7aYB6nsA6nEy7aYz7GEP6mY88gQl6qLKvVIP6pU86YEB6OkO6"));
		}else if(isNetworkAvailable(this)){
			long value3 = 0;
			String str3 = preferences.getString("zhuihoushuaxinkezhifushijian", "");
			try {
				// An empty or malformed stored time throws ParseException and leaves value3 at 0,
				// so the elapsed check below fails.
				value3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str3).getTime();
			} catch (ParseException e) {

			}
			// 888888888 ms is about 10.3 days; within that window of the stored time,
			// showVipDialog runs directly.
			if(new Date().getTime() - value3 < 888888888L){
				showVipDialog();
			}
			else{
				// Otherwise the background check is restarted, and PaymentCheckTask gets the
				// stored time and the open dialog on a new thread.
				startBackgroundCheck();

				View payStatusLayout = getLayoutInflater().inflate(R.layout.s, null);
				final AlertDialog mPayStatusDialog = new AlertDialog.Builder(this).setTitle(" ")
						.setView(payStatusLayout)
						.setNegativeButton("取消", null).create();
				mPayStatusDialog.show();

				PaymentCheckTask paymentCheckTask = new PaymentCheckTask(this, value3, mPayStatusDialog);
				new Thread(paymentCheckTask).start();


			}
		}else{
			showAlert("提示", "请先连接网络");
		}
	}
}
