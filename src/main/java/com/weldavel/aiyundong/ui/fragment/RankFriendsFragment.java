/*
 * Shows a list of RankFriendsEntity records for one type and opens a user page when a row is
 * tapped. The type comes from the constructor or from the arguments Bundle, and onCreateView reads
 * it from the Bundle before anything is requested. initViewData binds the adapter to the shared
 * list, and rankFriends then asks MineProxy for that type. A successful reply replaces the list
 * contents. onItemClick reads the same list by row position.
 */
package com.weldavel.aiyundong.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.usercenter.PersonalResetEditAcitvity;
import com.weldavel.aiyundong.ui.adapter.RankFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arrives through the constructor and is also kept in the arguments Bundle, so a fragment
 * the system re-creates through the empty constructor gets it back. This annotation silences the
 * lint check on fragment constructors.
 */
@SuppressLint("ValidFragment")
public class RankFriendsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RankFriendsAdapter adapter;
    /**
     * Stays 0 when the fragment is built with the empty constructor and has no arguments Bundle.
     */
    private int type=0;
    /**
     * Cleared and refilled in place, never reassigned, so the instance passed to the adapter stays
     * the one onItemClick reads from.
     */
    private List<RankFriendsEntity> rankFriendsEntities =new ArrayList<>();


    public RankFriendsFragment(){
    }

    public RankFriendsFragment(int type){
        this.type= type;
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        setArguments(bundle);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The Bundle value overrides the field, so a fragment re-created through the empty
        // constructor still requests the right type.
        if (getArguments()!=null){
            type=getArguments().getInt("type");
        }
        // The layout's root is itself the ListView, so the inflated view is cast and returned
        // directly; it is inflated without a parent, which is why InflateParams is suppressed.
        listView= (ListView) inflater.inflate(R.layout.fragment_rankfriends_content_layout,null);
        initViewData();
        return listView;
    }

    private void initViewData() {
        adapter=new RankFriendsAdapter(getActivity(), rankFriendsEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rankFriends();
    }


    private void rankFriends() {
        // Sends two empty strings and the type as text; only the type varies between instances.
        MineProxy.getInstance().rankFriends("", "", String.valueOf(type), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data=getData();
                // A null payload leaves the rows from any earlier load on screen.
                if (data!=null){
                    List<RankFriendsEntity> list=RankFriendsEntity.getRankFriendsEntityList(data);
                    // The list outlives the view, so a recreated view's results replace it.
                    rankFriendsEntities.clear();
                    rankFriendsEntities.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), PersonalResetEditAcitvity.class);
        // The ListView has no header here, so the row position is used as the list index with no
        // offset.
        intent.putExtra("user_id",rankFriendsEntities.get(position).getUser_id());
        startActivity(intent);

    }
}
