/*
 * Shows a paged list of followed users with pull-to-refresh and load-more. The page counter and
 * the last parsed page info are shared between the callbacks: onRefresh resets the page to 1, and
 * onLoadMore moves to the next page only while the parsed total page count allows it. Every
 * request goes through gzhulist, whose callback stops both list indicators and then replaces or
 * appends entries. Tapping a row opens a profile screen for that entry's user id.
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
import com.weldavel.aiyundong.entities.AttentionListEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.AttentionListAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends BaseActivity implements TitleView.TitleClickEventListener ,XListView.IXListViewListener, AdapterView.OnItemClickListener{

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.xlistview)
    private XListView xlistview;

    /**
     * One-based page number; page 1 means the next response replaces the list instead of extending
     * it.
     */
    private int page = 1;
    private final int PAGESIZE=10;
    /**
     * Null until the first successful response; onLoadMore treats null as no more pages.
     */
    protected HttpResultPageEntity pageEntity = null;


    private AttentionListAdapter adapter =null;
    private List<AttentionListEntity> attentionListEntities = new ArrayList<AttentionListEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_layout);
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData(){
        titleView.setTitle(R.string.attention);
        titleView.showLeftImgbtn();
        titleView.setListener(this);

        adapter = new AttentionListAdapter(this,attentionListEntities);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);
        xlistview.setOnItemClickListener(this);

        gzhulist();
    }

    private void gzhulist(){
        AttentionProxy.getIntance().gzhulist(String.valueOf(page), String.valueOf(PAGESIZE),
                new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Both indicators are stopped on every success, whether or not any entries
                        // came back.
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        try {
                            String strpage =getPage();
                            String strdata = getData();
                            // A null or empty data string skips the list update, but page info is
                            // still parsed below.
                            if(strdata!=null&&!strdata.isEmpty()){
                                JSONArray arrayEntity = JSONArray.parseArray(strdata);
                                if(arrayEntity.size() > 0){
                                    List<AttentionListEntity> list = AttentionListEntity.
                                            getAttentionListEntityList(arrayEntity.toJSONString());
                                    // Page 1 replaces the list, for example after a refresh, while
                                    // later pages are appended after the earlier entries.
                                    if(page == 1){
                                        attentionListEntities.clear();
                                    }
                                    attentionListEntities.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Example: a totalpage of 3 while page is 3 makes the comparison true,
                            // so the footer is marked complete.
                            pageEntity = HttpResultPageEntity.getHttpResultPageEntity(strpage);
                            if(Integer.valueOf(pageEntity.getTotalpage()) <= page){
                                xlistview.setPullLoadEnable(true);
                                xlistview.completeLoadMore();
                            }

                        }catch (Exception e){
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
    public void onRefresh() {
        // Resetting to 1 makes the callback clear the old entries before adding the new page.
        page = 1;
        gzhulist();
    }

    @Override
    public void onLoadMore() {
        // Paging needs page info with a non-empty total; otherwise the footer is stopped and
        // marked complete with no request.
        if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
            // Example: page 2 with totalpage 3 moves to page 3 and requests it, while page 3 with
            // totalpage 3 ends loading.
            if (page < Integer.parseInt(pageEntity.getTotalpage())) {
                page++;
                gzhulist();
            } else {
                xlistview.stopLoadMore();
                xlistview.completeLoadMore();
            }
        } else {
            xlistview.stopLoadMore();
            xlistview.completeLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if(position <= 0 ){
        } else{
            // Positions past the last entry, such as a footer row, are ignored.
            if(position > attentionListEntities.size()){
                return;
            }
            Intent intent = new Intent(this,PersonalResetEditAcitvity.class);
            // Subtracting 1 skips the header, so position 1 opens the first entry.
            intent.putExtra("user_id",attentionListEntities.get(position-1).getUser_id());
            startActivity(intent);
        }

    }
}
