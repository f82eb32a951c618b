/*
 * Binds each ground comment entity to a recycled comment_layout row. Avatar, nickname, content and
 * time go through the ViewHodler setters. The three sub-grades each become one of five text
 * labels, and the overall grade becomes five star images in a horizontal GroundGradeAdapter list.
 * A row's holder is built once, when the view is inflated, filled by xUtils injection and kept in
 * the view's tag, so later binds only look it up. Every grade string passes through getIntege,
 * where an empty string counts as 3.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.GroundCommentListEntity;
import com.weldavel.aiyundong.ui.widgets.wheel.FullyGridLayoutManagerOther;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroundCommentListAdapter extends MyBaseAdapter<GroundCommentListEntity> {
    //评论类型
    String [] commentType={"不好","一般","好","很好","非常好"};

    public GroundCommentListAdapter(Context context, List<GroundCommentListEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Only a fresh inflation builds a holder. The constructor runs first to set up the grade
        // list, and injection must follow before any setter, because the annotated fields stay
        // null until then.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.comment_layout,parent,false);
            hodler=new ViewHodler(convertView);
            ViewUtils.inject(hodler,convertView);
            convertView.setTag(hodler);
        }else{
            hodler= (ViewHodler) convertView.getTag();
        }
        GroundCommentListEntity commentListEntity = getList().get(position);
        //在这里设置评论显示内容
        hodler.setComment_icon(commentListEntity.getAvatar());
        // The username color is set again on every bind, not only when the row is created.
        hodler.getComment_username().setTextColor(context.getResources().getColor(R.color.title_bar_color));
        hodler.setComment_username(commentListEntity.getNickname());
        hodler.setItem_content(commentListEntity.getContent());
        hodler.setComment_time(commentListEntity.getAdd_time());

        // Each grade is read as 1 to 5 and shifted down by one to index the five labels, so it
        // must lie in that range. An empty grade becomes 3, which gives index 2, the third label.
        hodler.ground_grade.setText(commentType[getIntege(commentListEntity.getGround_grade())-1]);
        hodler.equipment_grade.setText(commentType[getIntege(commentListEntity.getEquipment_grade())-1]);
        hodler.service_grade.setText(commentType[getIntege(commentListEntity.getService_grade())-1]);
        //设置星级评星图片
        hodler.setGrade_recycler(commentListEntity.getGrade());
        return convertView;
    }
  class ViewHodler{

      /**
       * This is an inner class so it can use the adapter's context. grade_recycler is looked up
       * here directly so its one-row horizontal layout manager is set once per inflated row;
       * injection later assigns the same view to the field again.
       */
      public ViewHodler(View convertView) {
          grade_recycler= (RecyclerView) convertView.findViewById(R.id.grade_recycler);
          grade_recycler.setLayoutManager(new FullyGridLayoutManagerOther(context,1,LinearLayoutManager.HORIZONTAL,false));
      }

      //头像
      @ViewInject(R.id.comment_icon)
      private ImageView  comment_icon;
      //用户名
      @ViewInject(R.id.comment_username)
      private TextView comment_username;
      //评论内容
      @ViewInject(R.id.item_content)
      private  TextView item_content;
      //评论时间
      @ViewInject(R.id.comment_time)
      private TextView comment_time;
      //评论星级
      @ViewInject(R.id.grade_recycler)
      private RecyclerView grade_recycler;

      @ViewInject(R.id.service_grade)
      private TextView service_grade;
      @ViewInject(R.id.ground_grade)
      private TextView ground_grade;
      @ViewInject(R.id.equipment_grade)
      private TextView equipment_grade;

      public ImageView getComment_icon() {
          return comment_icon;
      }

      /**
       * The stored path is turned into a full URL by UrlApiConfig, and the image is loaded into
       * comment_icon with the OPTIONS20_5 display options.
       */
      public void setComment_icon(String url) {
          ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),comment_icon, Constants.OPTIONS20_5);
      }

      public TextView getComment_username() {
          return comment_username;
      }

      public void setComment_username(String comment_username) {
          this.comment_username.setText(comment_username);
      }

      public TextView getComment_time() {
          return comment_time;
      }

      /**
       * The time arrives as decimal text counting seconds, and multiplying by 1000 gives
       * milliseconds: "1500000000" becomes 1500000000000. Text that is not a number makes
       * Long.parseLong throw NumberFormatException.
       */
      public void setComment_time(String comment_time) {
          this.comment_time.setVisibility(View.VISIBLE);
          this.comment_time.setTextColor(context.getResources().getColor(R.color.btn_gray_bg));
          this.comment_time.setText(Utils.getDateyyyyMMddHMS(Long.parseLong(comment_time) * 1000));
      }

      public RecyclerView getGrade_recycler() {
          return grade_recycler;
      }

      /**
       * Fills five slots, one per star, counting the grade down once per slot. While the remaining
       * count is at least 1 the slot is gold; once it reaches 0 or below it is black. Grade "3"
       * gives gold, gold, gold, black, black; an empty grade also counts as 3. Anything above 5
       * gives five gold, and 0 or less gives five black. A new GroundGradeAdapter is set on every
       * bind.
       */
      public void setGrade_recycler(String grade) {
          float count = getIntege(grade);
          List<String> gradeList = new ArrayList<String>();
          for (int i = 0; i < 5; i++) {
              if (count >= 1) {
                  gradeList.add(STAR_GOLD);
              } else {
                  if (count <= 0) {
                      gradeList.add(STAR_BLACK);
                  }
              }
              count--;
          }
          grade_recycler.setAdapter(new GroundGradeAdapter(context, gradeList));

      }

      public TextView getService_grade() {
          return service_grade;
      }

      /**
       * These setters replace the held view reference rather than setting text on the view.
       */
      public void setService_grade(TextView service_grade) {
          this.service_grade = service_grade;
      }

      public TextView getGround_grade() {
          return ground_grade;
      }

      public void setGround_grade(TextView ground_grade) {
          this.ground_grade = ground_grade;
      }

      public TextView getEquipment_grade() {
          return equipment_grade;
      }

      public void setEquipment_grade(TextView equipment_grade) {
          this.equipment_grade = equipment_grade;
      }

      public TextView getItem_content() {
          return item_content;
      }

      public void setItem_content(String item_content) {
          this.item_content.setText(item_content);
      }
  }
    /**
     * Reads a grade as a decimal int, treating the empty string as 3. A null string or non-numeric
     * text throws.
     */
    private int getIntege(String string){
        return string.isEmpty()?3:Integer.parseInt(string);
    }
    //评星

    private static final String  STAR_GOLD="1";
    /**
     * These are the flag values placed in the list handed to GroundGradeAdapter, which compares
     * them against its own constants of the same values.
     */
    private static final  String STAR_BLACK="0";
}
