/*
 * Shows a dropdown popup under a clicked view listing items grouped under market-name headers that
 * are always expanded. A child row is marked when its code matches the selected id passed in. The
 * constructor keeps the caller's lists and listener, creates and shows the window, and only then
 * hooks up the inner adapter, which reads the same lists by position. Child touches call
 * onItemClick, and every way the window closes, by dismiss() or a tap outside it, ends in
 * onPopupDismiss.
 */
package com.renbetec.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.config.SizeConstants;
import com.renbetec.entity.ExchangeCodes;

import java.util.ArrayList;
import java.util.List;

public class PopupGroupListView {
	public final static int POPUP_DEFAULT_WIDTH = 360;
    public final static int POPUP_DEFAULT_WIDTH_MAX = 500;

    private Activity mContext = null;
    private View mView = null;

    private GroupListAdapter mGroupAdapter = null;
    private ExpandableListView mGroupListView = null;
    /**
     * Matched against each child's code to choose the highlighted row; null or empty marks
     * nothing. Only the constructor sets it, so a selection made in the popup does not change
     * which row is marked.
     */
    private String mSymbolId = ""; //当前项id
    private OnGroupItemClickListener mItemClickListener = null;

    private List<ExchangeCodes> mListGroup = new ArrayList<ExchangeCodes>();
    /**
     * Must hold one list per group, aligned with mListGroup by index; every adapter method looks
     * it up by group position, and a missing entry makes List.get throw.
     */
    private List<List<ExchangeCodes>> mListChild = new ArrayList<List<ExchangeCodes>>();
    
	private PopupWindow mPopupWindow;
	
	public interface OnGroupItemClickListener{
		boolean onItemClick(View sendView, int groupPosition, int childPosition, ExchangeCodes item);
		void onPopupDismiss();
	}
	
	public PopupGroupListView(Activity context, View clickedView, String selectedId,
			List<ExchangeCodes> listGroup, List<List<ExchangeCodes>> listChild, OnGroupItemClickListener itemClickListener){
	      mContext = context;
	      mView = clickedView;
	      mSymbolId = selectedId;
	      mListGroup = listGroup;
	      mListChild = listChild;
	      mItemClickListener = itemClickListener;
	        
	      View contentView = View.inflate(mContext, R.layout.he, null);  
	        
	      //初始化提示框大小  
	      Display display = mContext.getWindowManager().getDefaultDisplay();     
	      int panelWidth = display.getWidth();
	      // From the SizeConstants.WIDE_SCREEN_WIDTH threshold upward the popup is half the display width;
	      // below it, it is the fixed POPUP_DEFAULT_WIDTH of 360 pixels.
	      if(panelWidth>=SizeConstants.WIDE_SCREEN_WIDTH){  
	          mPopupWindow = new PopupWindow(contentView, panelWidth/2, LayoutParams.WRAP_CONTENT);
	      }else{
	          mPopupWindow = new PopupWindow(contentView, PopupGroupListView.POPUP_DEFAULT_WIDTH, LayoutParams.WRAP_CONTENT);
	      }
	      //设置可以获得focus  
	      mPopupWindow.setFocusable(true);  
	      // Together with the background drawable set next, a tap outside the window closes it and
	      // triggers the dismiss listener.
	      mPopupWindow.setOutsideTouchable(true);
	      mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	      // A failure inside the caller's onPopupDismiss is printed and swallowed so it cannot
	      // disrupt closing the window.
	      mPopupWindow.setOnDismissListener(new OnDismissListener() {		
				@Override
				public void onDismiss() {					
					try{
						if(mItemClickListener != null) mItemClickListener.onPopupDismiss();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
	      
        //获得所点击的控件位置
	    int popUpWidth = mPopupWindow.getWidth();
	    int ownerWidth = mView.getWidth();
	    // Negating this offset centres the popup under mView: a 360-pixel window under a 200-pixel
	    // view gives 180 - 100 = 80, so the window begins 80 pixels left of the view and both
	    // centres sit at 100. A view not yet laid out reports width 0, which centres the window on
	    // its left edge.
	    int offsetX = popUpWidth/2 - ownerWidth/2;   
	    
		mPopupWindow.update();
		//以mView的左下角显示提示框
		mPopupWindow.showAsDropDown(mView, -offsetX, SizeConstants.POPUP_OFFSET_Y); //显示在mView的下方，注意：offX也是相对当前对象偏移的
      	    
	    // The list is bound only after the window is on screen, and its rows appear once the
	    // adapter is set.
	    mGroupListView = (ExpandableListView)contentView.findViewById(R.id.af3);
	    mGroupAdapter = new GroupListAdapter();
        mGroupListView.setAdapter(mGroupAdapter);  
        //去掉系统自带的风格
        mGroupListView.setGroupIndicator(null);        
        
        mGroupListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView listView, View groupView,
					int groupPosition, long id) {
				// Consuming header clicks stops taps from collapsing groups, which getGroupView
				// keeps expanded.
				return true;
			}        	
        });        
        
        mGroupListView.setOnChildClickListener(new OnChildClickListener(){  
        		
			@Override
			public boolean onChildClick(ExpandableListView listView, View sendView,
					int nPosGroup, int nPosChild, long id) {
				
				// Lookup or listener exceptions are printed and swallowed; the click counts as
				// handled either way and onItemClick's return value is ignored.
				try{
					if(mItemClickListener == null) return true;
                    ExchangeCodes item = mListChild.get(nPosGroup).get(nPosChild);
                    mItemClickListener.onItemClick(sendView, nPosGroup, nPosChild, item);
                    
				}catch(Exception ex){
					ex.printStackTrace();					
				}
				
				return true;
			}
        	
        });
	}
	
	/**
	 * 隐藏窗口
	 */
	public void dismiss(){
		try{
			if(mPopupWindow != null){
				mPopupWindow.dismiss();
				// With the reference cleared, further dismiss() calls do nothing.
				mPopupWindow = null;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the shared group and child lists by position and reports positions as ids, so ids
	 * change when the lists do.
	 */
	class GroupListAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int nPosGroup, int nPosChild) {
			return mListChild.get(nPosGroup).get(nPosChild);  
		}

		@Override
		public long getChildId(int nPosGroup, int nPosChild) {
			return nPosChild;  
		}

		@Override
		public int getChildrenCount(int nPosGroup) {
			return mListChild.get(nPosGroup).size(); 
		}
		
		/**
		 * Shows or hides the marker image, which keeps its space when hidden, and sets the text's
		 * selected state to match.
		 */
		public void setItemPressed(boolean bPressed, TextView text, ImageView image){
			if(bPressed){
				image.setVisibility(View.VISIBLE);
				text.setSelected(true);
			}else{
				image.setVisibility(View.INVISIBLE);
				text.setSelected(false);
			}
		}

		@Override
		public View getChildView(final int nPosGroup, final int nPosChild,
				boolean isLastChild, View convertView, ViewGroup parent) {

            final ExchangeCodes tempCode = mListChild.get(nPosGroup).get(nPosChild);
		
			if (convertView == null) {  
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hd, null);
			}
			final TextView tempText = (TextView)convertView.findViewById(R.id.af2);
			tempText.setText(tempCode.getName());		
			final ImageView tempImage = (ImageView)convertView.findViewById(R.id.a8f);			
			// Both states are written explicitly since convertView may be a reused row carrying
			// another item's highlight.
			if(mSymbolId != null &&!mSymbolId.equals("") && mSymbolId.equals(tempCode.getCode())){
				setItemPressed(true, tempText, tempImage);
			}else{
				setItemPressed(false, tempText, tempImage);
			}
			
			// Every bind installs a new listener with its own m_touchStart flag, replacing the one
			// left from the row's earlier binding.
			convertView.setOnTouchListener(new OnTouchListener(){
				public boolean m_touchStart = false;
				@Override
				public boolean onTouch(final View sendView, MotionEvent event) {					
                    // DOWN and UP take effect only for a view with id R.id.af1, and sendView is
                    // this row, so the row layout's root needs that id. An UP after a DOWN leaves
                    // the row highlighted and passes the item to the listener.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    	switch(sendView.getId()){
                    		case R.id.af1:{
                    			try{
                                    if (m_touchStart) {
                                        m_touchStart = false;
                                        setItemPressed(true, tempText, tempImage); 

                                        if(mItemClickListener != null){
                                        	mItemClickListener.onItemClick(sendView, nPosGroup, nPosChild, tempCode);
                                        }
									}                                    
                    			}catch(Exception ex){
                                    ex.printStackTrace();
								}
                    		}
                    		break;
                    	}                    	
                   		
                    }else{                   	
                    	try{
	                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		                        m_touchStart = true;
		                        switch(sendView.getId()){
		                    		case R.id.af1:{
		                    			setItemPressed(true, tempText, tempImage);
		                    		}
		                    		break;
		                    	}
		                     }else if(event.getAction() == MotionEvent.ACTION_MOVE){
			                     //移动时保持当前状态
			                }else{
		                        // When a started touch ends with another action, such as a cancel,
		                        // the highlight is reset from mSymbolId, undoing the press.
		                        if(m_touchStart){
                                    m_touchStart = false;
	                                if(mSymbolId != null && !mSymbolId.equals("") && mSymbolId.equals(tempCode.getCode())){
	                                	setItemPressed(true, tempText, tempImage);
									}else{
										setItemPressed(false, tempText, tempImage);
									}
		                        }
	                         }
                    	}catch(Exception ex){
                    		ex.printStackTrace();
                    	}
                    }

                    // Every touch on the row is consumed here.
                    return true;
				}
			});			 
			
			return convertView;
		}

		@Override
		public Object getGroup(int groupPos) {
			return mListGroup.get(groupPos);
		}

		@Override
		public long getGroupId(int groupPos) {
			return groupPos;
		}

		@Override
		public int getGroupCount() {
			return mListGroup.size();
		}

		@Override
		public View getGroupView(int groupPos, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ExchangeCodes tempItem = mListGroup.get(groupPos);
			if (convertView == null) {  
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hf, null);     			
	        }
			TextView m_aMarketName = (TextView)convertView.findViewById(R.id.af4);
			m_aMarketName.setText(tempItem.getMarketName());
			// Expanding each group while drawing its header keeps all groups open.
			mGroupListView.expandGroup(groupPos);
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
