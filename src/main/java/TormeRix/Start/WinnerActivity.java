/*
 * Chooses a screen-size-specific WinnerActivity and hands over to it. The default display's pixel
 * width and height are matched against four exact size pairs. When none matches, the width of the
 * decoded welcome drawable decides instead. After a successful choice the chosen activity is
 * started and this one finishes without ever setting a view.
 */
package TormeRix.Start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class WinnerActivity extends Activity {
	private Bitmap bitlogo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These are the raw pixel dimensions of the default display. Only exact equality is tested
        // below, so a rotated screen that reports its sides swapped skips to the fallback.
        int Width=	this.getWindowManager().getDefaultDisplay().getWidth();
        int Height=	this.getWindowManager().getDefaultDisplay().getHeight();
        
        //判断欢迎图片尺寸
        bitlogo = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.welcome));
        // Example: 480x854 matches the WVGA800 branch below, while 540x960 matches none of the
        // four pairs.
        if(Width==240&&Height==320){
        	 //属于QVGA分辨率
            Intent intent=new Intent();
            intent.setClass(WinnerActivity.this, com.Soldanix.QVGA.WinnerActivity.class);
            startActivity(intent);
            // Finishing right after the start removes this dispatcher from the back stack, so Back
            // does not return here.
            finish();
        }else
        if(Width==320&&Height==480){
        	//属于HVGA分辨率
        	Intent intent=new Intent();
            intent.setClass(WinnerActivity.this, com.Soldanix.HVGA.WinnerActivity.class);
            startActivity(intent);
            finish();
        }else
        if(Width==480&&(Height==800||Height==854)){
        	//属于WVGA(800)分辨率
        	Intent intent=new Intent();
            intent.setClass(WinnerActivity.this, com.Soldanix.WVGA800.WinnerActivity.class);
            startActivity(intent);
            finish();
        }else 
        if(Width==640&&(Height==960)){
        	//属于DVGA分辨率
        	Intent intent=new Intent();
            intent.setClass(WinnerActivity.this, com.Soldanix.DVGA.WinnerActivity.class);
            startActivity(intent);
            finish();
        }else{
        	 // The drawable's width depends on which resource variant the platform loads for the
        	 // device. A width other than 240, 320 or 480 starts nothing and leaves this activity
        	 // open.
        	 if(bitlogo.getWidth()==240){
               //属于QVGA分辨率
               Intent intent=new Intent();
               intent.setClass(WinnerActivity.this, com.Soldanix.QVGA.WinnerActivity.class);
               startActivity(intent);
               finish();
           }else
           if(bitlogo.getWidth()==320){
           	//属于HVGA分辨率
           	Intent intent=new Intent();
               intent.setClass(WinnerActivity.this, com.Soldanix.HVGA.WinnerActivity.class);
               startActivity(intent);
               finish();
           }else
           if(bitlogo.getWidth()==480){
           	//属于WVGA(800)分辨率
           	Intent intent=new Intent();
           	intent.setClass(WinnerActivity.this, com.Soldanix.WVGA800.WinnerActivity.class);
               startActivity(intent);
               finish();
           }
        }
        // The bitmap only served the width check, so the reference is dropped.
        bitlogo=null;
        
    }

}
