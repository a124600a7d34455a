/*
 * Shows a dropdown popup under a clicked view that holds a two-level list. Each group row shows a
 * market name and stays expanded, and each child row shows a name and is highlighted when its code
 * equals the selected id. The constructor stores the caller's lists and listener, then sizes and
 * shows the popup, then attaches the inner adapter, which reads the shared lists by position.
 * Child taps reach onItemClick, and closing the popup, by dismiss() or by a touch outside, reaches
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

public class PopupGroupListExtView {
	public final static int POPUP_DEFAULT_WIDTH = 360;
    public final static int POPUP_DEFAULT_WIDTH_MAX = 500;

    private Activity mContext = null;
    private View mView = null;

    private GroupListAdapter mGroupAdapter = null;
    private ExpandableListView mGroupListView = null;
    /**
     * Compared with each child's code to decide which row is highlighted; null or empty highlights
     * none. It is only assigned in the constructor, so picking a row does not move the highlight.
     */
    private String mSymbolId = ""; //当前项id
    private OnGroupItemClickListener mItemClickListener = null;

    private List<ExchangeCodes> mListGroup = new ArrayList<ExchangeCodes>();
    /**
     * One child list per group, index-aligned with mListGroup; the adapter indexes it by group
     * position, so a group without a matching entry makes List.get throw while drawing.
     */
    private List<List<ExchangeCodes>> mListChild = new ArrayList<List<ExchangeCodes>>();
    
	private PopupWindow mPopupWindow;
	
	public interface OnGroupItemClickListener{
		boolean onItemClick(View sendView, int groupPosition, int childPosition, ExchangeCodes item);
		void onPopupDismiss();
	}
	
	public PopupGroupListExtView(Activity context, View clickedView, String selectedId,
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
	      // At or above the SizeConstants.WIDE_SCREEN_WIDTH threshold the popup takes half the display
	      // width; below it, it is POPUP_DEFAULT_WIDTH, 360 pixels.
	      if(panelWidth>=SizeConstants.WIDE_SCREEN_WIDTH){  
	          mPopupWindow = new PopupWindow(contentView, panelWidth/2, LayoutParams.WRAP_CONTENT);
	      }else{
	          mPopupWindow = new PopupWindow(contentView, PopupGroupListExtView.POPUP_DEFAULT_WIDTH, LayoutParams.WRAP_CONTENT);
	      }
	      //设置可以获得focus  
	      mPopupWindow.setFocusable(true);  
	      // With the background drawable below, a tap outside the popup dismisses it and so fires
	      // the dismiss listener.
	      mPopupWindow.setOutsideTouchable(true);
	      mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	      // Exceptions from the caller's onPopupDismiss are printed and swallowed, so a failing
	      // listener cannot interrupt the dismissal.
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
	    // The offset is negated to centre the popup under the clicked view: a 360-pixel popup
	    // under a 200-pixel view gives offsetX = 180 - 100 = 80, so the popup starts 80 pixels
	    // left of the view and both centres land at 100. If the view has no width yet, 0 is used
	    // and the popup centres on the view's left edge.
	    int offsetX = popUpWidth/2 - ownerWidth/2;
	    
		mPopupWindow.update();
	    //以mView的左下角显示提示框
		mPopupWindow.showAsDropDown(mView, -offsetX, SizeConstants.POPUP_OFFSET_Y); //显示在mView的下方，注意：offX也是相对当前对象偏移的
      	    
	    // The adapter is attached after the popup is already showing, and the list fills in once
	    // it is set.
	    mGroupListView = (ExpandableListView)contentView.findViewById(R.id.af3);
	    mGroupAdapter = new GroupListAdapter();
        mGroupListView.setAdapter(mGroupAdapter);  
        //去掉系统自带的风格
        mGroupListView.setGroupIndicator(null);        
        
        mGroupListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView listView, View groupView,
					int groupPosition, long id) {
				// Returning true consumes header clicks, so tapping a group never collapses it;
				// getGroupView keeps every group expanded.
				return true;
			}        	
        });        
        
        mGroupListView.setOnChildClickListener(new OnChildClickListener(){  
        		
			@Override
			public boolean onChildClick(ExpandableListView listView, View sendView,
					int nPosGroup, int nPosChild, long id) {
				
				// Exceptions from the lookup or the listener are printed and swallowed, the click
				// is always reported as handled, and onItemClick's result is ignored.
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
				// Clearing the reference turns later dismiss() calls into no-ops.
				mPopupWindow = null;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Serves the shared group and child lists by position and uses the positions as ids, so ids
	 * are not stable.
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
		 * Toggles the marker image between visible and invisible (invisible still takes space) and
		 * sets the text's selected state to match.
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
			// Both branches set the state because convertView may be a recycled row still showing
			// another item's highlight.
			if(mSymbolId != null &&!mSymbolId.equals("") && mSymbolId.equals(tempCode.getCode())){
				setItemPressed(true, tempText, tempImage);
			}else{
				setItemPressed(false, tempText, tempImage);
			}
			
			// Each bind attaches a fresh listener with its own m_touchStart flag, replacing the
			// one from the row's previous binding.
			convertView.setOnTouchListener(new OnTouchListener(){
				public boolean m_touchStart = false;
				@Override
				public boolean onTouch(final View sendView, MotionEvent event) {					
                    // DOWN and UP act only when the touched view's id is R.id.af1; sendView is
                    // this row, so its layout root must carry that id. An UP that follows a DOWN
                    // keeps the row highlighted and reports the item.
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
		                        // Another action ending a started touch, such as a cancel,
		                        // restores the highlight from mSymbolId, so an abandoned press
		                        // leaves the row as it was.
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

                    // Returning true consumes every touch on the row.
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
			// Expanding each group as its header is drawn keeps all groups open.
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
