/*
 * Loads the user's fans page by page through AttentionProxy.bgzhulist and shows them in an
 * XListView. The state is shared: page, fansEntities and pageEntity. Pull-to-refresh resets page
 * to 1, and the page-1 response replaces the list. Load-more advances page only while the last
 * response's paging data says more pages exist. Later responses append to the same list that backs
 * the adapter. Tapping a row opens PersonalResetEditAcitvity with that fan's user_id.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.MyFansEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.MyFansAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝界面
 */
public class FansActivity extends BaseActivity implements TitleView.TitleClickEventListener,XListView.IXListViewListener,android.widget.AdapterView.OnItemClickListener{
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    /**
     * A 1-based page number sent with each request. onRefresh resets it, onLoadMore advances it,
     * and the response handler reads it to choose between replacing and appending.
     */
    private int page = 1;
    private final int PAGESIZE = 10;
    private MyFansAdapter adapter = null;
    private List<MyFansEntity> fansEntities = new ArrayList<>();
    /**
     * Paging metadata from the most recent response. It stays null until a response arrives, and
     * onLoadMore reads its total and totalpage to decide whether another page can be fetched.
     */
    protected HttpResultPageEntity pageEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_layout);
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.funs);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        // The adapter holds fansEntities itself, so responses change that list in place and call
        // notifyDataSetChanged instead of setting a new adapter.
        adapter = new MyFansAdapter(this,fansEntities);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);
        xlistview.setOnItemClickListener(this);
        bgzhulist();
    }


    private void bgzhulist(){
    	AttentionProxy.getIntance().bgzhulist(String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>(){
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			super.onSuccess(responseInfo);
    			// Both indicators are stopped before any parsing, so the spinner ends even when
    			// the body is empty or parsing throws.
    			xlistview.stopRefresh();
                xlistview.stopLoadMore();
    			try {   				
    				String resultpage = getPage();
    				String data = getData();
    				if(data != null && !data.isEmpty()){
    					JSONArray jsonArray = JSONArray.parseArray(data);
    					if(jsonArray.size() > 0){
    						List<MyFansEntity> list = MyFansEntity.getMyFansEntityList(jsonArray.toJSONString());
    						// Only a page-1 response clears the list. A refresh therefore replaces
    						// the rows while later pages append. An empty or missing array leaves
    						// the list as it was, even on page 1.
    						if (FansActivity.this.page == 1){
    							fansEntities.clear();
                            }
    						fansEntities.addAll(list);
                            adapter.notifyDataSetChanged();
    					}
    				}  								
    					pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
                    // With no paging data, or an empty total, load-more stays enabled but is
                    // marked complete, and onLoadMore will then refuse to fetch.
                    if (pageEntity == null || TextUtil.isEmpty(pageEntity.getTotal())){
                        xlistview.setPullLoadEnable(true);
                        xlistview.completeLoadMore();
                    } 			
			}catch (Exception e) {
				e.printStackTrace();
			}
    		}
    		
    	});
    }
    
    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 0 is ignored and position n maps to index n-1.
        // With 3 fans, positions 1 to 3 open a profile and any other position does nothing.
        if (position>0 && position <= fansEntities.size()) {
        	Intent intent = new Intent(this,PersonalResetEditAcitvity.class);
        	intent.putExtra("user_id", fansEntities.get(position - 1).getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        bgzhulist();
    }

    @Override
    public void onLoadMore() {
        if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
            // Example: with totalpage "3", a load-more at page 2 moves to page 3 and fetches it. A
            // load-more at page 3 just ends the indicator.
            if(page < Integer.parseInt(pageEntity.getTotalpage())) {
                page++;
                bgzhulist();
            } else {
                xlistview.stopLoadMore();
                xlistview.completeLoadMore();
            }
        } else {
            xlistview.stopLoadMore();
            xlistview.completeLoadMore();
        }
    }
    
   
}
