/*
 * A ViewPager that lets touches pass through unless result is true. Result starts false and
 * nothing here sets it, so users cannot swipe between pages and paging happens only through code.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不处理触摸滑动的ViewPager
 */
public class MyViewPager extends ViewPager {
	  private final static String TAG = "MyViewPager";  
	  
	  
	  /**
	   * Gates both touch overrides. While it is false, the pager neither intercepts nor consumes
	   * events.
	   */
	  private boolean result = false;  
	  
	
	  public MyViewPager(Context context) {  
	        super(context);  
	    }  
	  
	    public MyViewPager(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    @Override  
	    public boolean onInterceptTouchEvent(MotionEvent event) {  
	        if(result){  
	            return super.onInterceptTouchEvent(event);  
	        }else{  
	            return false;  
	        }  
	    }  
	  

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {  
	        if(result){  
	                return super.onTouchEvent(event);  
	        }else{  
	                return false;  
	        }  
	    } 
	  
}
