/*
 * Shows either a vertical stack of product images or a selectable music list, depending on which
 * setter was called before the view is built; the image array wins when both are set. The root
 * view is inflated once and reused, so later onCreateView calls detach it from its old parent and
 * return it again. Tapping a music row stores the row index and name in fields. CheckUrlTask then
 * checks on a background thread that the track address answers HTTP 200. Back on the main thread
 * it highlights the row and broadcasts a play request, or shows a toast if the check failed.
 */
package com.pelrevia.platform.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.MusicPlayAdapter;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.model.pojo.MusicBean;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.service.SendBroad;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 显示产品方案Fragment.
 */

public class ProductPlansFragment extends BaseFragment {

    /**
     * Image addresses; when non-null the fragment runs in image mode.
     */
    private String[] mImageUrls;
    private LinearLayout mContainer;
    /**
     * Maps each shown music name to the path appended to a fixed base address to build the track
     * URL; its key set becomes the list rows.
     */
    private Map<String,String> musicMap;

    // 播放列表的adapter
    private MusicPlayAdapter mAdapter;
    // 选择的音乐名称
    private String mSelectedMusicName;
    // 点击的播放音乐的索引
    private int mPosition;

    /**
     * Must be called before the view is created, because onCreateView and onViewCreated pick the
     * layout from whichever field is non-null.
     */
    public void setmImageUrls(String[] mImageUrls) {
        this.mImageUrls = mImageUrls;
    }

    public void setMusicUrls(Map<String, String> musicmap) {
    	musicMap = musicmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// If neither setter was called, mRootView stays null and null is returned.
    	if (mRootView == null) {
    		if(mImageUrls != null){
    			mRootView = inflater.inflate(R.layout.product_detail_plans_fragment, container, false);
    		} else if( musicMap != null ) {
    			mRootView = inflater.inflate(R.layout.music_play_view, container, false);
    		}
    	} else {
    		// A reused root view may still be attached to an earlier container, and Android
    		// refuses to add a view that already has a parent.
    		ViewGroup parent = (ViewGroup) mRootView.getParent();
    		if (parent != null)
    			parent.removeView(mRootView);
    	}

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(mImageUrls != null){
        	// 复用的根视图里已经有图片，不再重复添加
        	if (mContainer == null) {
        		initImageView();
        	}
        } else if( musicMap != null ) {
        	// Runs on every view creation; the adapter is kept, but the list adapter and click
        	// listener are bound again.
        	initMusicView();
        }
    }
    
    private void initMusicView() {
    	if( musicMap == null || musicMap.size() <= 0) {
    		return;
    	}
    	
        int size = musicMap.size();
        final ArrayList<String> musicNameData = new ArrayList<String>(size);
        // Row order follows the map's iteration order, and onItemClick looks the name up by
        // position in this list.
        Iterator<Map.Entry<String, String>> entries = musicMap.entrySet().iterator();  
        while (entries.hasNext()) {  
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            musicNameData.add(key);
        }
        
    	ListView list = (ListView) mRootView.findViewById(R.id.plans_music_listview);
    	if (mAdapter == null)
    		mAdapter = new MusicPlayAdapter(getActivity(), musicNameData);
    	list.setAdapter(mAdapter);    	
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// CheckUrlTask reads both fields when it runs, so they are set before it starts; a
				// second tap before the task ends overwrites them.
				mPosition = position;
				mSelectedMusicName = musicNameData.get(position);
				new CheckUrlTask().execute();
			}
		});  	

    }
    private void initImageView() {
        // The screen width and height are passed to BitmapCacheManager as the size for every
        // image.
        DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        mContainer =(LinearLayout) mRootView.findViewById(R.id.plans_container_view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Margins are in pixels, so consecutive images are 6 + 6 = 12 pixels apart.
        lp.topMargin=6;
        lp.bottomMargin=6;
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        if(mImageUrls != null){
        	String url = null;
        	for(int i = 0; i< mImageUrls.length;i++){
        		url = mImageUrls[i];
	            ImageView image = new ImageView(getActivity());
	            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	            BitmapCacheManager.setImageDrawable(image, url, screenWidth, screenHeigh, 0f, R.drawable.product_default_icon);
	            // One LayoutParams instance is shared by every added image.
	            mContainer.addView(image,lp);
        	}

        }
    }

    /**  
     * 遍历listview，为每列计算行高然后累加获得总高度从而实现与scrollview嵌套(解决scrollview中只显示listview第一行的问题)
     *   
     * @param listView  
     */    
       public void setListViewHeightBasedOnChildren(ListView listView) {    
           // 获取ListView对应的Adapter     
           ListAdapter listAdapter = listView.getAdapter();     
           if (listAdapter == null) {    
               // pre-condition     
               return;    
           }    
       
           int totalHeight = 0;    
           int len = listAdapter.getCount(); 
           for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目     
               // A null convertView makes the adapter build a fresh row for each item, so the cost
               // grows with the item count.
               View listItem = listAdapter.getView(i, null, listView);    
               // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its
               // natural height.
               listItem.measure(0, 0); // 计算子项View 的宽高     
               totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度     
           }    
       
           ViewGroup.LayoutParams params = listView.getLayoutParams();    
           // Dividers sit only between rows. For example, 3 rows of 50 px with 2 px dividers give
           // 150 + 2 × 2 = 154 px.
           params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
           // listView.getDividerHeight()获取子项间分隔符占用的高度     
           // params.height最后得到整个ListView完整显示需要的高度     
           listView.setLayoutParams(params);    
       }  
       
       /**  
        * 通过url获取服务器返回值判断url是否有效  
        *   
        * @param url  
        * @return 返回码为200时为true
        */    
        
       public boolean checkURL(String url) {    
           // Any exception leaves this false, so an unreachable host counts as an invalid address.
           boolean isUrl = false;    
           try {    
               // Opening the connection and reading the response block on the network, so this
               // must run off the main thread, as CheckUrlTask does.
               HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();    
                            
               // Only 200 counts; for example, a 404 or a 301 gives false.
               if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {    
                   isUrl = false;//404,500,异常return false    
               } else {    
                   isUrl = true;    
               }    
               conn.disconnect();
            
           } catch (MalformedURLException e) {    
               e.printStackTrace();    
           } catch (IOException e) {    
               
               e.printStackTrace();    
           }    
            
            
           return isUrl;    
       }
       
       /**
        * A non-static inner class, so it reads the fragment's fields directly; the parameters
        * passed to execute are ignored.
        */
       class CheckUrlTask extends AsyncTask<String, Integer, Integer>{
    	      @Override    
    	      protected Integer doInBackground(String... params) {    
    	         // The boolean is returned as 1 or 0, which onPostExecute tests.
    	         return checkURL("http://www.music.example/" + musicMap.get(mSelectedMusicName)) ? 1 : 0;
    	      }    
    	      @Override    
    	      protected void onPostExecute(Integer result) {    
    	    	  // 界面已脱离时不处理结果
    	    	  if (getActivity() == null) {
    	    		  return;
    	    	  }
    	    	  // The Integer result is unboxed for the comparison with 1.
    	    	  if(result == 1){

    		    		MusicBean musicBean = new MusicBean();
    		    		musicBean.setName(mSelectedMusicName);
    	    			// The URL is rebuilt from the current mSelectedMusicName, so a tap made
    	    			// while the check ran changes which track is played.
    	    			musicBean.setUrl( "http://www.music.example/" + musicMap.get(mSelectedMusicName));
    					// 选择播放的歌曲改变选择状态
    	    			mAdapter.changeSelect(mPosition);
    					// 按照路径播放音乐
        				SendBroad.sendPlayBrd( getActivity(), musicBean.getUrl() );
        				super.onPostExecute(result);
    	    	  } else {
    	    		  // Shown whenever the status was not 200 or the request failed.
    	    		  Toast.makeText(getActivity(), "播放路径不存在", Toast.LENGTH_SHORT).show();
    	    	  }

    	      }  
    }

}
