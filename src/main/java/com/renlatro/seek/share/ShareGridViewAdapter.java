/*
 * Grid adapter that shows each Share in the list as an icon and a name from share_gridview_item.
 * It reuses recycled cells through a ViewHolder kept in the view's tag. A tap on a cell reports
 * that cell's position to the listener set with setonItemClickListener.
 */
package com.renlatro.seek.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.seek.R;

import java.util.List;

public class ShareGridViewAdapter extends BaseAdapter{
	private Context context;
	private List<Share> mList;
	public ShareGridViewAdapter(Context context, List<Share> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Items have no ids of their own, so the position is used as the id.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A layout is inflated and its child views are looked up only for a new cell. Recycled
		// cells get their holder back from the tag.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.share_gridview_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.share_img=(ImageView)convertView.findViewById(R.id.share_img);
			mViewHolder.share_name=(TextView)convertView.findViewById(R.id.share_name);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder)convertView.getTag();
		}
		mViewHolder.share_img.setImageResource(mList.get(position).getShareImg());
		mViewHolder.share_name.setText(mList.get(position).getShareName());
		// A new listener is attached on every bind, so a recycled cell reports its current
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at tap time, so a listener set after the grid is shown still
				// gets the taps.
				mOnItemCliclistener.onPosition(position);
			}
		});
		return convertView;
	}
	 class ViewHolder {
		ImageView share_img;
		TextView share_name;
	}
	 
	 public OnItemCliclistener mOnItemCliclistener;
	//声明接口
     public interface OnItemCliclistener{  
	     public void onPosition(int position);
 }
    //设置接口对象的方法
     public void setonItemClickListener(OnItemCliclistener callback) {
 	    mOnItemCliclistener = callback;
     }
}
