/*
 * Drives the search screen against the backend. An empty keyword is refused with a toast, and a
 * people search matches a nickname or a phone number. Once the group radio button is chosen, the
 * same keyword box searches group names instead. The list changes adapters between the two kinds
 * of result, so the waits check the adapter's class as well as its row count.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;

import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyGroupListEntity;
import com.weldavel.aiyundong.entities.UserEntity;
import com.weldavel.aiyundong.ui.adapter.MyCircleAdapter;
import com.weldavel.aiyundong.ui.adapter.SearchUserAdapter;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest extends BackendTestSupport {

    @Test
    public void aKeywordFindsUsersOrGroupsAsTheRadioButtonsChoose() throws Exception {
        register("13930001001", "pw1234");
        register("13930001002", "pw1234");
        register("13930001000", "pw1234");
        login("13930001000", "pw1234");
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        final XListView list = (XListView) search.findViewById(R.id.xlistview);
        EditText keyword = (EditText) search.findViewById(R.id.input_ed);

        search.findViewById(R.id.search_send).performClick();
        // The toast is read at once, with no wait, right after the tap.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        // people: by nickname (not me), or by phone number
        keyword.setText("跑者");
        search.findViewById(R.id.search_send).performClick();
        // Three users were registered, and the searcher is left out, so both rows belong to the
        // other two.
        awaitRows(list, SearchUserAdapter.class, 2);
        String second = ((UserEntity) rows(list).getItem(1)).getUser_id();
        keyword.setText("13930001002");
        search.findViewById(R.id.search_send).performClick();
        awaitRows(list, SearchUserAdapter.class, 1);
        // Searching the second user's phone number returns that user alone, so the same id comes
        // back.
        assertEquals(second, ((UserEntity) rows(list).getItem(0)).getUser_id());

        // groups: those an administrator entered (seed key "groups"), by name
        search.findViewById(R.id.group).performClick();
        keyword.setText("晨跑");
        search.findViewById(R.id.search_send).performClick();
        awaitRows(list, MyCircleAdapter.class, 1);
        // Group 1 is the entered group whose name matches 晨跑.
        assertEquals("1", ((MyGroupListEntity) rows(list).getItem(0)).getGroup_id());
    }

    private static BaseAdapter rows(XListView list) {
        // getItem is taken from the wrapped adapter, since positions on the header-wrapping
        // adapter are shifted by its header.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Waits until the list shows the adapter with n rows (n < 0: some rows). */
    private static void awaitRows(final XListView list, final Class<?> adapter, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                // Checking the class stops a people adapter that happens to have a matching count
                // from ending the wait after the group search is sent.
                return adapter.isInstance(shown) && (n < 0 ? shown.getCount() > 0 : shown.getCount() == n);
            }
        });
    }
}
