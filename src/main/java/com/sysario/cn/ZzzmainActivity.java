/*
 * Gates entry to GameActivity behind an offer-wall balance of 100 points, but only while a network
 * was present at creation and a remote switch reads "open". onCreate samples connectivity once,
 * reads the switch and builds the activation dialog. onResume asks AppConnect for the balance and
 * deducts 7 points per whole day since a stored date. The balance reaches getUpdatePoints, which
 * either posts message 1 to the handler for a progress dialog or opens the game. Without a
 * network, tapping the view opens the game directly.
 */
package com.sysario.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.daldevo.threedot.GameActivity;
import com.mt.httpservice.ConfigLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZzzmainActivity extends Activity implements UpdatePointsNotifier{
	/**
	 * Day-only format, so a parsed stored date falls at midnight of that day.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Built only when internetFlag is true; the click handler reaches it only in that case.
	 */
	private AlertDialog jihuo;
	/**
	 * Becomes true only when the fetched switch text equals "open", ignoring case; any fetch
	 * exception leaves it false.
	 */
	private boolean opened=false;
	/**
	 * Sampled once in onCreate; it decides whether handler, jihuo and AppConnect are set up, and
	 * whether AppConnect is closed in onDestroy.
	 */
	private boolean internetFlag;
	private Handler handler;
 	/**
 	 * Starts at 0, so before any balance arrives the click handler treats the user as below 100.
 	 */
 	private int downPoint;
	/**
	 * 注册提示框
	 */
	private void dialogInvoke(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("尊敬的用户 ,本游戏需要免费下载应用以获得100个金币才能继续游戏。");
		builder.setTitle("[请先激活游戏]");
		builder.setPositiveButton("免费激活", new OnClickListener() {						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppConnect.getInstance(ZzzmainActivity.this).showAppOffers(ZzzmainActivity.this);															
			}
		});
        jihuo = builder.create();
        
	}
	private void initBtnMusic(){
		dialogInvoke();
	}
	
	/**
	 * Runs with the balance requested by spendPoints; spendPoints runs only when opened is true,
	 * which needs internetFlag, so handler exists here.
	 */
	@Override
	public void getUpdatePoints(String arg0, int arg1) {
		// A balance of 0 or less is ignored and downPoint keeps its earlier value.
		if(arg1>0){
			
			this.downPoint=arg1;
			// Example: a balance of 40 posts message 1, whose dialog reports 40 earned and 60
			// still needed.
			if(this.downPoint<100){
				handler.sendEmptyMessage(1);
				
			}else{
				Intent mainIntent = new Intent(this, GameActivity.class);					
				startActivity(mainIntent);
				ZzzmainActivity.this.finish();
			 
			}
		}
	}
	@Override
	public void getUpdatePointsFailed(String arg0) {
		
	}
	/**
	 * Any exception while querying connectivity yields false.
	 */
	public boolean haveInternet() {  
		boolean result = false;  
		try{  
			ConnectivityManager manger = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo info = manger.getActiveNetworkInfo();  
			result = ((info == null || !info.isConnected())?false:true);  
		}catch(Exception e){  
		}  
		return result;  
		} 
	
	/**
	 * 计算并扣除积分
	 */
	private void spendPoints(){
		 
		AppConnect.getInstance(this).getPoints(this);
		SharedPreferences sharedPreferences = getSharedPreferences("score", Context.MODE_PRIVATE);
		Date nowDate = new Date();
		 
		String nowTime = format.format(nowDate);
		String lastTime = sharedPreferences.getString("LastTime", null);
		
		// First run only records today's date and deducts nothing.
		if(lastTime==null){//进入程序第一时间获得一个时间，然后存入本地
										
			Editor editor = sharedPreferences.edit();
			editor.putString("LastTime", nowTime);
			editor.commit();
		}else{//本地有存储记录
			 
			try{//容错机制
				Date d = format.parse(lastTime);
				
				// Whole days, floored: a date stored two days earlier, read in the afternoon,
				// gives 2 days plus some hours, which floors to 2, so 14 points are spent.
				long days = (nowDate.getTime()-d.getTime())/(24*60*60*1000);
				if(days>0l){
					//扣除
					AppConnect.getInstance(this).spendPoints((int)(7l*days), this);
					Editor editor = sharedPreferences.edit();
					// The date is rewritten only when a deduction happened, so partial days keep
					// accumulating toward the next whole day.
					editor.putString("LastTime", nowTime);
					editor.commit();
				}
				 
			}catch(Exception e){
			}
			
			
		}
	}
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定离开吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ZzzmainActivity.this.finish();		
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.create().show();
		 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zzzmain);
		internetFlag=haveInternet();
	
		View view = findViewById(R.id.main2);
		
				
		view.setOnClickListener(new View.OnClickListener(){ 
	        @Override
	        public void onClick(View v) { 
	        	if(internetFlag){
					// The activation dialog appears only when the switch is open and the balance
					// is under 100; otherwise the game opens.
					if(ZzzmainActivity.this.downPoint<100&&ZzzmainActivity.this.opened){
		      		  ZzzmainActivity.this.jihuo.show();
		      	   }else{
		      		    Intent mainIntent = new Intent(ZzzmainActivity.this, GameActivity.class);					
						startActivity(mainIntent);
						ZzzmainActivity.this.finish();
		      	   }
					 
				}else{
	        		Intent mainIntent = new Intent(ZzzmainActivity.this, GameActivity.class);					
					startActivity(mainIntent);
					ZzzmainActivity.this.finish();
					
				}
				
	        } 
		});
		if(internetFlag){
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg){
				   if(msg.what==1){
					   int havePoint=100-ZzzmainActivity.this.downPoint;
					   String info="您已经获得"+ZzzmainActivity.this.downPoint+"金币,您还需要获得"+havePoint+"金币,继续加油!";
					   AlertDialog.Builder builder = new AlertDialog.Builder(ZzzmainActivity.this);
					   builder.setMessage(info);
					   builder.setTitle("提示");
					   builder.setPositiveButton("继续", new OnClickListener() {						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
			                    AppConnect.getInstance(ZzzmainActivity.this).showAppOffers(ZzzmainActivity.this);															
							}
					    });
					    builder.create().show();					   
						}
					}			
				};
			AppConnect.getInstance(this);
			AppConnect.getInstance(this).setCrashReport(false);	
			
			try {
				// A null or non-matching reply leaves opened false.
				String offer=ConfigLoader.getConfig("http://storage.example/offers/switch.txt");
				if(offer!=null&&"open".equalsIgnoreCase(offer)){
					opened=true;
				}
			} catch (Exception e) {
				opened=false;
			}
			
			initBtnMusic();
		}
		
		
	}
	@Override
	protected void onResume() {
		// Connectivity is checked again on each resume, so returning from the offer wall refreshes
		// and charges the balance.
		if(haveInternet()&&opened){
			spendPoints();
		}		
		super.onResume();
	}
	@Override
	protected void onDestroy() {		
		// AppConnect is closed only when onCreate set it up.
		if(internetFlag){
			AppConnect.getInstance(this).close();
		}		
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
			// Consumed, so the default Back handling does not finish the activity behind the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
