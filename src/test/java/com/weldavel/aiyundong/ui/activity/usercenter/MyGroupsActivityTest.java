/*
 * Tests the group list screens of the user centre against the test backend. A signed-in user joins
 * groups, and the list then loads them page by page. Taps on a row open the detail screens. Two
 * static helpers read the list. rows unwraps the header adapter, so its counts and indexes cover
 * data rows only. more reaches the footer through the outer adapter, whose positions include the
 * header. Row clicks use ListView positions, which count the header, so position 4 is data row 3.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyGroupListEntity;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest extends CentreTestSupport {

    /**
     * XListView wraps its data adapter in a HeaderViewListAdapter, and the wrapped adapter's count
     * leaves out the header and the footer.
     */
    static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list's 查看更多 footer. */
    static TextView more(XListView list) {
        // The footer is the last position of the outer adapter. Its first child is the TextView
        // with the label, so the cast holds only while the footer layout keeps that order.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void officialGroupsComeFirstThenJoinedOnesAndTheNextPage() throws Exception {
        signIn("13911000001", "阿明");
        // Joins groups 4 to 11, eight in all. With the three rows ahead of them that makes 11, one
        // more than the first page holds.
        for (int g = 4; g <= 11; g++) join(String.valueOf(g));
        MyGroupsActivity screen = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        final XListView list = (XListView) screen.findViewById(R.id.xlistview);
        // The first page stops at 10 rows, so the eleventh group waits for onLoadMore.
        await(() -> rows(list).getCount() == 10);
        assertEquals("晨跑俱乐部", ((MyGroupListEntity) rows(list).getItem(0)).getGroup_name());
        assertEquals("夜跑小分队", ((MyGroupListEntity) rows(list).getItem(3)).getGroup_name());
        // getView with a null convertView inflates a fresh row, so its text comes only from the
        // entity at index 3.
        assertEquals("1人", ((TextView) rows(list).getView(3, null, list).findViewById(R.id.item_count)).getText().toString());
        screen.onLoadMore();
        await(() -> rows(list).getCount() == 11);
        assertEquals("瑜伽伸展", ((MyGroupListEntity) rows(list).getItem(10)).getGroup_name());
        // the last page was loaded; a pull-down goes back to page 1, whose footer loads page 2 again
        screen.onRefresh();
        // onRefresh reloads page 1 alone, so the count drops back to 10 before the footer is
        // tapped.
        await(() -> rows(list).getCount() == 10);
        more(list).performClick();
        await(() -> rows(list).getCount() == 11);

        // searching without a keyword only asks for one
        screen.findViewById(R.id.rightbtn_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // a row opens the group
        list.performItemClick(null, 4, 0);
        // Position 4 counts the XListView header at 0, so it is data row 3, the first joined
        // group, whose id is 4.
        Intent next = awaitStarted();
        assertEquals(GroupDetailActivityN.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("group_id"));
    }

    @Test
    public void loadingMoreWithoutAListClosesTheFooter() {
        // nobody signed in: the list is refused, so no page info arrives
        MyGroupsActivity screen = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        // The refusal toast shows that the list request has come back, so the footer is tapped
        // only after that.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        TextView more = more((XListView) screen.findViewById(R.id.xlistview));
        more.performClick();
        // With no page info arrived, a footer tap leaves the end-of-list label on the footer.
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void aSearchResultOpensTheOlderGroupScreen() {
        MyGroupListEntity hit = new MyGroupListEntity();
        hit.setGroup_id("7");
        hit.setGroup_name("篮球约战");
        ArrayList<MyGroupListEntity> hits = new ArrayList<MyGroupListEntity>();
        hits.add(hit);
        Bundle bundle = new Bundle();
        // GroupSearchResultActivity takes its rows from the grouplist parcelable list in the
        // starting intent. That is why the rows are there right after setup, with no wait.
        bundle.putParcelableArrayList("grouplist", hits);
        GroupSearchResultActivity screen = Robolectric.buildActivity(GroupSearchResultActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        assertEquals("篮球约战", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.item_title)).getText().toString());
        // Position 1 is data row 0 behind the list header. This screen opens GroupDetailActivity,
        // not the GroupDetailActivityN that the group list uses.
        list.performItemClick(null, 1, 0);
        Intent next = awaitStarted();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("group_id"));
    }
}
