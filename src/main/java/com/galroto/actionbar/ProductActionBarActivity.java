/*
 * Builds the custom action bar shared by the product and service screens: a back area that
 * finishes the activity, a title picked by the subclass's bProduct(), and a title area that opens
 * a drop-down menu. The menu lists both screens. Picking the screen already shown only dismisses
 * the popup. Picking the other one starts that activity and finishes this one, so the two screens
 * replace each other instead of stacking. The option button's background tracks the menu: it
 * switches to the "up" image when the menu opens, and the dismiss listener restores it.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.home.product.ProductActivity;
import com.galroto.home.product.ServerActivity;
import com.galroto.shop.R;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public abstract class ProductActionBarActivity extends BActionBarActivity {
/**
 * Indicator whose background switches between the open and closed images as the popup shows and
 * dismisses.
 */
Button img_option;
TextView tv_title;
View layout_title;
   @Override
   public void initCustomBar(){
	   super.initCustomBar();
       actionBar.setCustomView(R.layout.actionbar_product_service);
       View layout_prv = actionBar.getCustomView().findViewById(R.id.layout_prv);
       layout_prv.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			finish();
		}
       });
       
       tv_title = (TextView)actionBar.getCustomView().findViewById(R.id.tv_title);
       // The title follows the subclass: true shows the product string, false the server string.
       if( bProduct() ){
    	   tv_title.setText(R.string.product);
       }
       else{
    	   tv_title.setText(R.string.server);
       }
       
       img_option = (Button) actionBar.getCustomView().findViewById(R.id.img_option);
       layout_title = actionBar.getCustomView().findViewById(R.id.layout_title);
       layout_title.setOnClickListener(new OnClickListener() {
      	
   		@Override
   		public void onClick(View v) {
   			// The clicked view is the title area, so the popup anchors below it; the option image
   			// changes only after showPopupWindow returns.
   			showPopupWindow(v);
   			img_option.setBackgroundResource(R.drawable.btn_option_up);
   		}
          });
   }
   
   /**
    * 弹出 PopupWindow框
    */
   private void showPopupWindow(View view) {
	   View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.popupwindow_product, null);
	   View layout_popwin = contentView.findViewById(R.id.layout_popwin);
	   TextView tv_product = (TextView)contentView.findViewById(R.id.tv_product);
	   TextView tv_server = (TextView)contentView.findViewById(R.id.tv_service);
	   // Passing focusable true here, with the background and outside-touch settings below, lets a
	   // tap outside the popup or Back dismiss it, and that dismissal then runs the listener that
	   // resets the option image.
	   final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
	   // A background drawable, even an empty one, is what lets outside touches dismiss the popup
	   // on older platform versions.
	   popupWindow.setBackgroundDrawable(new ColorDrawable());
	   // Alpha 200 out of 255 leaves the menu panel's background partly see-through.
	   layout_popwin.getBackground().setAlpha(200);
	   popupWindow.setTouchable(true); // 设置PopupWindow可触摸
	   popupWindow.setFocusable(true); // 获取焦点
	   popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
	   tv_product.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// On the product screen the product entry only closes the menu.
			if( bProduct() ){
				popupWindow.dismiss();
			}
			else{
			    // Starting the product screen and then finishing this one keeps Back from
			    // returning to the service screen.
			    Intent intent =new Intent(v.getContext(),ProductActivity.class);
			    startActivity(intent);
			    finish();
			}
		}
	});
	   
	   tv_server.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(bProduct())
			{
			    Intent intent =new Intent(v.getContext(),ServerActivity.class);
			    startActivity(intent);
			    finish();
			}
			else{
				popupWindow.dismiss();
			}
		}
	});
	   
	   // UNSPECIFIED specs with size 0 let the panel report its natural size, which is needed
	   // before the popup has ever been laid out.
	   int w = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);
	   int h = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);
	   // For example, a 300 px title and a 120 px panel give xPos = 150 - 60 = 90, shifting the
	   // popup right from the anchor's left edge so it sits centred.
	   layout_popwin.measure(w, h);
	   // Centred under the title: the popup is measured, not yet laid out.
	   int xPos=layout_title.getWidth()/2-layout_popwin.getMeasuredWidth()/2;
	   // Runs for every kind of dismissal (menu entry, outside tap or Back), so the option image
	   // always returns to its closed look.
	   popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			 img_option.setBackgroundResource(R.drawable.btn_option);
		}
	});
	   popupWindow.showAsDropDown(view, xPos, 0);
	}
   
   /**
    * Subclasses return true on the product screen and false on the service screen; the title and
    * both menu entries branch on it.
    */
   abstract public boolean bProduct();
   
   @Override
   @SuppressLint("NewApi")
   public void setTitle(int resid){
       // This writes to the view with id title, not to tv_title, so it leaves the product/service
       // title set in initCustomBar untouched.
       TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
       title.setText(resid);
   }
   
   @Override
   public void dispatchHandler(Message msg){   
   }
   
   @Override
   public void netErrorReLoad() {
	   
   }  
}
