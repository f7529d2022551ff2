/*
 * Lays out photo-wall thumbnails in three columns of absolutely positioned views inside a
 * RelativeLayout, placing each photo in the column that is currently shortest. initList resets the
 * columns and the stored list, and addList appends to it. Both post the new beans to
 * photoWallHandler, so the layout work runs later on the handler's thread. There,
 * addPhotowallViews turns each bean into a PositionView through calcPositionView, which advances
 * columnHeights, and then rebuilds the whole layout from viewList. Best photos are enlarged and
 * shifted unless the bean's searchType is B or F.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.beans.PhotoWallBean;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.ArrayList;
import java.util.LinkedList;

public class PhotoWallView extends DefaultCustomView
{
	/**포토월데이터 관련 핸드러메세지*/
	private final static int MESSAGE_ADD_LIST = 0;
	private final static int MESSAGE_INIT_LIST = 1;
	
	private final float MARGIN_DIP = 3.3f;			//이미지간의 마진
	private final float IMAGE_WIDTH_DIP = 97.3f;		//이미지의 너비
	
	private RelativeLayout layout = null;			//포토월 레이아웃
	private ArrayList<PhotoWallBean> beanList = new ArrayList<PhotoWallBean>();		//포토월아이템빈 목록
	/**
	 * Views placed since the last initList; this order is the order they are added to the layout,
	 * so later entries draw over earlier ones.
	 */
	private LinkedList<PositionView> viewList = new LinkedList<PositionView>();
	private int[] columnHeights = new int[3];			//각 렬의 현재 높이

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs this
     * view; only MESSAGE_ADD_LIST is handled.
     */
    public Handler photoWallHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_ADD_LIST:
                	@SuppressWarnings("unchecked")
					ArrayList<PhotoWallBean> list = (ArrayList<PhotoWallBean>)msg.obj;
                	addPhotowallViews(list);
                	PhotoWallView.this.invalidate();
                	break;
            }
        }
    };
	
	public PhotoWallView(Context context) 
	{
		super(context,R.layout.photo_wall_view_layout);
		createUI(context);
	}
	
	public ArrayList<PhotoWallBean> getBeanList()
	{
		return beanList;
	}
	
	public void setBeanList(ArrayList<PhotoWallBean> beanList)
	{
		this.beanList = beanList;
	}

	public PhotoWallView(Context context, AttributeSet attrs) 
	{
		super(context, attrs, R.layout.photo_wall_view_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() 
	{
		layout = (RelativeLayout)findViewById(R.id.photo_wall_view_layout);
	}

	@Override
	public void setListener() 
	{

	}

	@Override
	public void initUI() 
	{

	}
	
	/**
	 * 포토월뷰를 리용해서 포토썸네일이미지들을 보여주기 위하여 리스트를 작성한다.
	 * 이때, 매개로부터 얻은 포토월아이템빈들을 등록한다.
	 * 포토월이미지뷰리스트를 작성한다.
	 * @param beanList   포토월아이템빈목록
	 */
	public void initList(ArrayList<PhotoWallBean> beanList)
	{
		// Column heights and lists are reset at once, but the old child views stay in the layout
		// until the posted message runs removeAllViews.
		viewList.clear();
		
		this.beanList.clear();
		for(int i = 0;i < columnHeights.length; i++)
		{
			columnHeights[i] = 0;
		}
		this.beanList.addAll(beanList);
		
		Message message = new Message();
		message.what = MESSAGE_ADD_LIST;
		// The message carries the caller's list, not this.beanList, so only the beans just passed
		// in are laid out.
		message.obj = beanList;
		photoWallHandler.sendMessage(message);
	}
	
	/**
	 * 포토월뷰를 리용해서 보여주기 위한 포토월아이템빈들을 등록한다.
	 * @param beanList   포토월아이템빈목록
	 */
	public void addList(ArrayList<PhotoWallBean> beanList)
	{
		this.beanList.addAll(beanList);
		Message message = new Message();
		message.what = MESSAGE_ADD_LIST;
		message.obj = beanList;
		photoWallHandler.sendMessage(message);
	}
	
	/**
	 * 포토썸네일이미지들의 위치를 계산하여 레이아웃에 배치한다.
	 * @param list   포토월아이템빈들
	 */
	private void addPhotowallViews(ArrayList<PhotoWallBean> list)
	{
		// 1개 위치뷰는 내부가 뷰, 뷰의 위치레이아웃파라메터로 이루어진다.

		// 포토월포토썸네일뷰리스트 작성	
		for(PhotoWallBean bean : list)
		{
			// 포토월아이템이미지의 위치정보 계산
			PositionView view = calcPositionView(bean);
			if(view != null)
			{
				// Best views go to the end and others to the front, so best views are added last
				// on each rebuild and draw over the neighbours they overlap.
				if("Y".equals(bean.best_yn))
                {
                    viewList.addLast(view);
                }
				else
                {
                    viewList.addFirst(view);
                }
			}
		}

		// All children are removed and all of viewList is re-added, so views from earlier batches
		// keep their positions.
		layout.removeAllViews();
		// 보여주기
		for(PositionView positonView : viewList)
        {
            layout.addView(positonView.view,positonView.layoutParams);
        }
		
		if(getContext() instanceof DefaultActivty)
		{
			DefaultActivty activity = (DefaultActivty)getContext();
			activity.getSeriesDownLoader().startGetData();
		}
	}
	
	/**
	 * 1개 포토월아이템에 대한 위치를 계산해서 레이아웃파라메터, view로 묶어서 돌려준다.
	 * @param bean	포토월아이템빈
	 * @return PositionView 포토월아이템의 뷰와 레이아웃파라메터
	 */
	private PositionView calcPositionView(PhotoWallBean bean)
	{
		if(bean != null)
		{
			// 원본이미지에 대비하여 썸네일이미지 너비크기를 설정 (IMAGE_WIDTH_DIP)
			int image_width = dipToInt(IMAGE_WIDTH_DIP);
			float rate = (float)image_width / bean.width;
			int image_height =(int) (bean.height * rate);
			
			// 베스트이미지는 1.2배 크기로 설정
			RelativeLayout.LayoutParams rlp = null;
			if("Y".equals(bean.best_yn) && 
					!"B".equals(bean.searchType) &&
					!"F".equals(bean.searchType))
			{
				rlp = new RelativeLayout.LayoutParams((int) (image_width * 1.2f),(int) (image_height * 1.2f));
			}
			else
			{
				rlp = new RelativeLayout.LayoutParams(image_width, image_height);
			}
			
			// 포토월은 3개렬로 배치된다. 키높이가 작은 렬에 해당 이미지를 더 붙이기 위하여 현재 렬의 높이정도를 저장하는 columnHeights[3]값을 조사한다.
			int minHeight = Integer.MAX_VALUE;
			int index = 0;
			for(int i = 0;i < columnHeights.length; i++)
			{
				if(minHeight > columnHeights[i])
				{
					minHeight = columnHeights[i];
					index = i;
				}
			}
			
			// 렬의 높이를 바꾼다.
			int margin = dipToInt(MARGIN_DIP);
			// At density 2.0 the column step is dipToInt(103.9) = 207 px and the vertical gap is
			// dipToInt(6.6) = 13 px; the column grows by the unscaled image_height plus that gap,
			// even for an enlarged best photo.
			int left = index*dipToInt(IMAGE_WIDTH_DIP+MARGIN_DIP*2);
			int top = columnHeights[index]+dipToInt(MARGIN_DIP*2);
			columnHeights[index] += image_height+dipToInt(MARGIN_DIP*2);

			if("Y".equals(bean.best_yn) &&
					!"B".equals(bean.searchType) &&
					!"F".equals(bean.searchType))
			{
				PhotoWallBestItemView bestView = new PhotoWallBestItemView(getContext());
				bestView.setBean(bean);
				
				// A best photo that is not first in its column is lifted by 10% of its height. It
				// moves left by 10% of the width in column 1 and by 20% in column 2, which, given
				// the 20% extra width, centres it in column 1 and keeps its right edge in place in
				// column 2.
				if(top > dipToInt(MARGIN_DIP*2))
				{
					top -= (int) (image_height * 0.1f);
				}
				switch(index)
				{
				case 1:
					left -= (int) (image_width * 0.1f);
					break;
				
				case 2:
					left -= (int) (image_width * 0.2f);
					break;
				}
				rlp.setMargins(margin + left, margin + top, margin, margin);
				bestView.setBackgroundColor(Color.WHITE);
			
				return new PositionView(bestView,rlp);
			}
			else
			{
				PhotoWallItemView photoWallItemView = new PhotoWallItemView(getContext());
				photoWallItemView.setBean(bean);
				
				rlp.setMargins(margin + left, margin + top, margin, margin);
				photoWallItemView.setBackgroundColor(Color.WHITE);
				return new PositionView(photoWallItemView,rlp);
			}
		}
		
		return null;
	}
	
	/**
	 * 디피값을 이미지크기값으로 변환
	 * @param value 디피값
	 * @return 이미수크기값
	 */
	private int dipToInt(float value)
	{
		// The cast truncates, so 3.3 dip at density 1.5 (4.95 px) becomes 4 px.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}

	/**
	 * Pairs an item view with the layout parameters calcPositionView computed for it.
	 */
	class PositionView
	{
		public View view = null;
		public RelativeLayout.LayoutParams layoutParams = null;
	
		public PositionView(View view,RelativeLayout.LayoutParams layoutParams)
		{
			this.view = view;
			this.layoutParams = layoutParams;
		}
	}
}
