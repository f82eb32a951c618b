/*
 * Collects a rating for one ground and posts it with a written comment. onCreate reads the ground
 * id from the intent and binds the views. It then draws four five-star rows: an overall row plus
 * service, ground and facility rows, each a horizontal RecyclerView whose adapter initGrade
 * rebuilds on every tap. The overall score lives in the grade field and the other three in
 * CommentViewEntity objects, which comment() reads by list index. Pressing commit calls comment(),
 * which checks the text, shows a progress dialog, sends everything through GroundProxy and closes
 * the page on a "0" result code.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.CommentViewEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.GroundGradeAdapter;
import com.weldavel.aiyundong.ui.adapter.GroundGradeOtherAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.FullyGridLayoutManager;
import com.weldavel.aiyundong.ui.widgets.RecyclerItemClickListener;
import com.weldavel.aiyundong.ui.widgets.SpaceItemDecoration;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 约球评论页
 */
public class CommentActivity extends BaseActivity implements TitleView.TitleClickEventListener,View.OnClickListener{
    @ViewInject(R.id.comment_title)
    private TitleView commentTitle;

    /**服务评论的列表*/
    @ViewInject(R.id.services_comment_recycle)
    private RecyclerView servicesCommentRcycle;
    /**球场评论的列表*/
    @ViewInject(R.id.ground_recycle)
    private RecyclerView groundRecycle;
    /**设施评论的列表*/
    @ViewInject(R.id.facility_comment_recycle)
    private RecyclerView facilityCommentRecycle;
    /**
     * Star row for the overall rating; its taps update the grade field rather than a
     * CommentViewEntity, and it is drawn with GroundGradeAdapter instead of
     * GroundGradeOtherAdapter.
     */
    @ViewInject(R.id.ground_comment_recycle)
    private RecyclerView groundCommentRecyclerView;
    /**服务评论的等级*/
    @ViewInject(R.id.service_text)
    private TextView serviceText;
    /**球场评论的等级*/
    @ViewInject(R.id.ground_text)
    private TextView groundText;
    /**设施评论的等级*/
    private TextView facilityText;
    /**评论编辑框*/
    @ViewInject(R.id.comment_edit_text)
    private EditText commentEdit;
    /**提交按钮*/
    @ViewInject(R.id.commit)
    private Button commit;

    /**
     * Overall score sent with the comment; starts at "3" to match the three gold stars
     * initRecycler first draws on the overall row, and is replaced by the tapped position plus
     * one.
     */
    private String grade = "3";

    private static final String STAR_GOLD ="1";//满格
    private static final String STAR_BLACK = "0";//空格
    private static final String STAR_HALF = "-1";//半格

    /**
     * Label shown in a category's grade text, indexed by the tapped star position 0 to 4, so
     * tapping the third star (position 2) shows "好".
     */
    String[] commentType=new String[]{"不好","一般","好","很好","非常好"};

    /**
     * Filled by initRecycler in the order service, ground, facility; comment() reads entries 0, 1
     * and 2 in that same order, so reordering the adds changes which grade goes into which request
     * field.
     */
    private List<CommentViewEntity> commentViewEntityList = new ArrayList<>();

    /**
     * Created on the first submit and reused afterwards; both network callbacks dismiss it.
     */
    private ProgressDialog progressDialog = null;

    private String ground_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ground_id = getIntent().getStringExtra("ground_id");
        // initRecycler wraps and decorates the views that initView assigns, so initView has to run
        // first.
        initView();
        initRecycler();
        initViewData();
    }

    private void initView(){
        groundCommentRecyclerView = (RecyclerView) findViewById(R.id.ground_comment_recycle);
        groundCommentRecyclerView.setLayoutManager(new FullyGridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));

        servicesCommentRcycle = (RecyclerView) findViewById(R.id.services_comment_recycle);
        servicesCommentRcycle.setLayoutManager(new FullyGridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));
        serviceText = (TextView) findViewById(R.id.service_text);

        groundRecycle = (RecyclerView) findViewById(R.id.ground_recycle);
        groundRecycle.setLayoutManager(new FullyGridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));
        groundText = (TextView) findViewById(R.id.ground_text);

        facilityCommentRecycle = (RecyclerView) findViewById(R.id.facility_comment_recycle);
        facilityCommentRecycle.setLayoutManager(new FullyGridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));
        facilityText = (TextView) findViewById(R.id.facility_text);

        commentEdit = (EditText) findViewById(R.id.comment_edit_text);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
    }

    private void initRecycler(){
        //设置添加数据
        commentViewEntityList.add(new CommentViewEntity(servicesCommentRcycle, serviceText));
        commentViewEntityList.add(new CommentViewEntity(groundRecycle, groundText));
        commentViewEntityList.add(new CommentViewEntity(facilityCommentRecycle, facilityText));

        // Ten dp converted to pixels, used as the gap between stars on the three category rows;
        // the overall row gets no decoration.
        int space = Utils.dp2Px(this,10);
        servicesCommentRcycle.addItemDecoration(new SpaceItemDecoration(space));
        groundRecycle.addItemDecoration(new SpaceItemDecoration(space));
        facilityCommentRecycle.addItemDecoration(new SpaceItemDecoration(space));

        groundCommentRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions are zero-based, so tapping the first star gives "1" and
                        // redraws one gold star followed by four empty ones.
                        initGrade(groundCommentRecyclerView,(position+1)+"",false);
                        grade = (position+1)+"";
                    }

                    @Override
                    public void onItemUp(View view, int positon) {

                    }
                }));

        // Each listener captures its own entity, RecyclerView and TextView through final locals,
        // so a tap changes only the row it came from.
        for(int i  =  0  ;i   <  commentViewEntityList.size()  ;i++){
            final CommentViewEntity commentViewEntity = commentViewEntityList.get(i);
            final RecyclerView recyclerView = commentViewEntity.getRecyclerView();
            final TextView gradeText = commentViewEntity.getGradeText();
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            initGrade(recyclerView,(position+1)+"",true);
                            gradeText.setText(commentType[position]);
                            // Stored as position + 1, so the grade sent for each category ranges
                            // from 1 to 5.
                            commentViewEntity.setGrade(position+1);
                        }

                        @Override
                        public void onItemUp(View view, int positon) {

                        }
                    }));
        }

        // Every row starts with three gold stars; the category TextViews are not set here, so
        // their labels stay as laid out until a star is tapped.
        initGrade(groundCommentRecyclerView, "3", false);
        initGrade(servicesCommentRcycle, "3", true);
        initGrade(groundRecycle, "3", true);
        initGrade(facilityCommentRecycle, "3", true);
    }

    //初始化 控件
    private void initViewData(){
        commentTitle = (TitleView) findViewById(R.id.comment_title);
        commentTitle.setTitle(R.string.sport_ground_detail);
        commentTitle.showLeftImgbtn();
        commentTitle.setListener(this);
    }

    private void comment(){
        String content = commentEdit.getText().toString();
        String service_grade = String.valueOf(commentViewEntityList.get(0).getGrade());
        String ground_grade = String.valueOf(commentViewEntityList.get(1).getGrade());
        String equipment_grade = String.valueOf(commentViewEntityList.get(2).getGrade());
        // An empty comment text is rejected with a toast and no request is sent; star ratings
        // alone never trigger a submit.
        if(TextUtils.isEmpty(content)){
            Utils.showShort(this,"评论内容不能为空");
        }else {
            if(progressDialog == null){
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("数据请求中，请稍后。。。");
            }
            progressDialog.show();
            // Arguments go in as ground id, text, overall grade, then ground, service and
            // equipment grades, the last three read from the list above.
            GroundProxy.getInstance().comment(ground_id, content, grade, ground_grade, service_grade, equipment_grade, new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only a result code of "0" counts as success and closes this page; any other
                    // code keeps the page open with the entered text.
                    String resultcode = this.getResultCode();
                    if ("0".equals(resultcode)) {
                        Utils.showShort(CommentActivity.this.getContext(), "评论成功");
                        finish();
                    } else {
                        Utils.showShort(CommentActivity.this.getContext(), "评论失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure only hides the dialog; no message is shown here and the
                    // form keeps its input, so commit can be pressed again.
                    super.onFailure(error, msg);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Turns a numeric score into five star states by stepping a counter down once per slot: gold
     * while it is at least 1, half while between 0 and 1, empty at 0 or below. For "3" the counter
     * runs 3, 2, 1, 0, -1, giving gold, gold, gold, empty, empty; "3.5" gives gold, gold, gold,
     * half, empty. A non-numeric string makes Float.parseFloat throw. The flag picks
     * GroundGradeOtherAdapter when true and GroundGradeAdapter when false, and each call installs
     * a new adapter.
     */
    private void initGrade(RecyclerView recycler,String grades,boolean isSmailLevel){
        float count = Float.parseFloat(grades);
        List<String> gradeList = new ArrayList<>();
        for(int i = 0;i < 5;i++){
            if(count >= 1){
                gradeList.add(STAR_GOLD);
            }else{
                if(count <=0){
                    gradeList.add(STAR_BLACK);
                }else {
                    gradeList.add(STAR_HALF);
                }
            }
            count--;
        }
        if(isSmailLevel)
            recycler.setAdapter(new GroundGradeOtherAdapter(this, gradeList));
        else
            recycler.setAdapter(new GroundGradeAdapter(this, gradeList));
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Only the commit button registers this activity as its click listener, so every click here
     * means submit.
     */
    @Override
    public void onClick(View v) {
        comment();
    }
}
