/*
 * A centred pay-method dialog with two choices that dismisses itself when either is tapped. It
 * then passes the tapped view to the listener, so the caller tells the choice apart by view id.
 * setClickListener must be called before any tap, since onClick calls the listener without a null
 * check.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

public class PayDialog extends Dialog implements View.OnClickListener {
     public interface ClickListener{
	     void OnClick(PayDialog dialog, View view);
     }

     private ClickListener listener;

     public PayDialog(Context context){
         super(context, R.style.ysdk_pay);
     }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

		 getWindow().setGravity(Gravity.CENTER);
		 setContentView(R.layout.select_pay);

		 // Tapping outside closes the dialog without calling the listener.
		 setCanceledOnTouchOutside(true);

		 findViewById(R.id.aliPay).setOnClickListener(this);
		 findViewById(R.id.wechatPay).setOnClickListener(this);
	 }

	 @Override
	 public void onClick(View view) {
		 // Dismissed first, so the listener runs after the dialog is gone.
		 dismiss();
		 listener.OnClick(this, view);
	 }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }
}
