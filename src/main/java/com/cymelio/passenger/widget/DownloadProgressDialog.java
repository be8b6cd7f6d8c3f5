/*
 * Wraps a Dialog without a title and with a transparent background, inflated from
 * dialog_new_prompt. Its width is 70% of the shorter screen side. The constructor builds the views
 * once. Each showDialog call rewrites the texts, hides buttons according to the btn code, installs
 * new click handlers and shows the dialog. A click reports 1 for OK or 2 for Cancel, to that
 * call's listener if it is non-null and otherwise to the listener given at construction, and then
 * dismisses the dialog. The back key is consumed, so only a button or dismissDialog closes the
 * dialog. setProgress updates the bar during a download.
 */
package com.cymelio.passenger.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.DialogOnClickListener;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

/**
 * 下载相关的进度对话框 （每次使用的时候调用showdialog 传入值即可）
 */
public class DownloadProgressDialog {
	private Dialog mDialog;
	private TextView tvDlgTitle,tvDlgPrompt;
	private ProgressBar pbDlgUpdate;
	private Button btnDlgOk,btnDlgCancel;
	/**
	 * This is the fallback listener, used only when a showDialog call passes a null listener.
	 */
	private DialogOnClickListener mDialogOnClickListener;
	
	/**
	 * 构造后调用showDialog 显示dialog
	 * @param ctx 上下文
	 */
	public DownloadProgressDialog(Context ctx){
		//初始化dialog
		mDialog = new Dialog(ctx);
		//加载布局
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_new_prompt, null); 
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 背景透明
		mDialog.setContentView(view);
		//获取window 再获取属性 进行设置
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// For example, if getScreenHW returns 1920 and 1080, the smaller value is 1080, so the
		// width is (int)(1080 * 0.7) = 756 px.
		lp.width = (int)(Math.min(Utils.getScreenHW(ctx)[0], Utils.getScreenHW(ctx)[1]) * 0.7);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().setAttributes(lp);
		//设置是否触摸获取外部不消失 
		mDialog.setCanceledOnTouchOutside(false);
		//初始化控件 
		tvDlgTitle = (TextView)view.findViewById(R.id.tvDlgTitle);
		tvDlgPrompt = (TextView)view.findViewById(R.id.tvDlgPrompt);		
		pbDlgUpdate = (ProgressBar)view.findViewById(R.id.pbDlgUpdate);
		btnDlgOk = (Button)view.findViewById(R.id.btnDlgOk);
		btnDlgCancel = (Button)view.findViewById(R.id.btnDlgCancel);
		// 屏蔽返回键
		mDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	             // Returning true consumes every back-key event, so the back key can never close
	             // the dialog.
	             if (keyCode == KeyEvent.KEYCODE_BACK) {
	                    return true;//拦截返回键，不关闭对话框
	             } 
	             else {
	                    return false;
	             }
	        }
		});
	}
	/**
	 * 构造后调用showDialog 显示dialog
	 * @param ctx 上下文
	 * @param dialogOnClickListener 接口对象
	 */
	public DownloadProgressDialog(Context ctx , DialogOnClickListener dialogOnClickListener){
		this(ctx);
		mDialogOnClickListener = dialogOnClickListener;
	}  
    /**
     * 定义接口实现参数传递
     *
     */
    public interface LzNewDialogListener {
	void onClick(int button);
    }
	/**
	 * //显示对话框等待点击事件 并传入对话框接口
	 * @param btn 对应1： 隐藏btnOk 
	 * 			  对应2：隐藏btnCancel 
	 * 			  对应3：隐藏btnOk，显示pbarDownload
       			  对应4：按钮都不显示
	 * @param strTitle
	 * @param strPrompt
	 * @param strOk 点击确定对应的字符
	 * @param strCancel 点击取消对应的字符
	 * @param listener 回调接口
	 */
	public void showDialog(int btn,String strTitle,String strPrompt,String strOk,String strCancel,LzNewDialogListener listener){
		//更新文本框
		if(!strTitle.isEmpty())
			tvDlgTitle.setText(strTitle);
		// An empty string keeps the text from the previous call. A null argument throws
		// NullPointerException at isEmpty().
		if(!strPrompt.isEmpty())
			tvDlgPrompt.setText(strPrompt);
		if(!strOk.isEmpty())
			btnDlgOk.setText(strOk);
		if(!strCancel.isEmpty())
			btnDlgCancel.setText(strCancel);
		UiUtils.setVisible(btnDlgOk , btnDlgCancel , tvDlgPrompt);
		//更新按钮
		switch(btn){
		// For example, btn 3 hides OK and shows the progress bar while Cancel stays. Codes outside
		// 1 to 4 change no visibility here.
		case 1:
			btnDlgOk.setVisibility(View.GONE);
			break;
		case 2:
			btnDlgCancel.setVisibility(View.GONE);
			break;
		case 3:
			btnDlgOk.setVisibility(View.GONE);
			// The progress bar is only ever made visible in this class, never hidden, so it stays
			// visible on later shows of the same instance.
			pbDlgUpdate.setVisibility(View.VISIBLE);
			break;
		case 4:
			btnDlgOk.setVisibility(View.GONE);
			btnDlgCancel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		//点击事件
		btnDlgOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The per-call listener takes priority. If both listeners are set, clicking OK
				// calls only listener.onClick(1).
				if(listener != null){
					listener.onClick(1);				
				} else if(mDialogOnClickListener != null){
					mDialogOnClickListener.onClick(1);
				}
				// Dismissal comes after the callback, so the callback runs while the dialog is
				// still showing.
				dismissDialog();
			}			
		});
		btnDlgCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onClick(2);					

				}else if(mDialogOnClickListener != null){
					mDialogOnClickListener.onClick(2);
				}
				dismissDialog();
			}			
		});
		
		mDialog.show();
	}
	/**
	 * 取消对话框
	 */
	public void dismissDialog(){
		if(mDialog != null)
			mDialog.dismiss();
	}
	/**
	 * 判断当前对话框是否显示
	 * @return
	 */
	public boolean isShowing(){
		
		if(mDialog!=null)
			return mDialog.isShowing();
			return false;
		
	}
	/**
	 * 设置标题内容
	 * @param title
	 */
	public void setTitle(String title){
		tvDlgTitle.setText(title);
	}
	/**
	 * 设置Prompt
	 * @param title
	 */
	public void setPrompt(String title){
		tvDlgPrompt.setText(title);
	}
	public void setPromptSize(float size){
		tvDlgPrompt.setTextSize(size);
	}

	/**
	 * count becomes the bar's maximum. For example, setProgress(200, 50) fills a quarter of the
	 * bar.
	 */
	public void setProgress(int count , int downloaded){
		pbDlgUpdate.setMax(count);
		pbDlgUpdate.setProgress(downloaded);
	}
	
	

	/**
	 * //显示对话框等待点击事件
	 * @param btn 对应1： 隐藏btnOk 
	 * 			  对应2：隐藏btnCancel 
	 * 			  对应3：隐藏btnOk，显示pbarDownload
     * @param strTitle
	 * @param strPrompt
	 * @param listener 设置监听
	 */
	public void showDialog(int btn,String strTitle,String strPrompt ,LzNewDialogListener listener){
		//更新文本框
		if(!strTitle.isEmpty())
			tvDlgTitle.setText(strTitle);
		if(!strPrompt.isEmpty())
			tvDlgPrompt.setText(strPrompt);
		// Unlike the longer overload, this one leaves the button labels as they were and has no
		// case 4, so btn 4 leaves both buttons in place.
		UiUtils.setVisible(btnDlgOk , btnDlgCancel , tvDlgPrompt);
		//更新按钮
		switch(btn){
		case 1:
			btnDlgOk.setVisibility(View.GONE);
			break;
		case 2:
			btnDlgCancel.setVisibility(View.GONE);
			break;
		case 3:
			btnDlgOk.setVisibility(View.GONE);
			pbDlgUpdate.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		//点击事件
		btnDlgOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onClick(1);				
				} else if(mDialogOnClickListener != null){
					mDialogOnClickListener.onClick(1);
				}
				dismissDialog();
			}			
		});
		btnDlgCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onClick(2);				
				} else if(mDialogOnClickListener != null){
					mDialogOnClickListener.onClick(2);
				}
				dismissDialog();
			}			
		});
		
		if(mDialog != null)
			mDialog.show();
	}
}
