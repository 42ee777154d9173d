package cn.valvofen.lib.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valvofen.lib.widget.recyclerview.adapter.ZZAdapter;
import cn.valvofen.lib.widget.recyclerview.entity.ZZGridEntity;
import cn.valvofen.lib.widget.recyclerview.layoutmanager.ZZGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZZGridLayoutManagerTest {
    private static final int WIDE = 1, HALF = 2;

    @Test
    public void laysOutTypesInColumnsAndScrolls() {
        // Rows: WIDE | HALF HALF | HALF HALF | WIDE | HALF HALF; WIDE is 100 px high, HALF 150 px
        // plus 5 px margins all round, so 680 px of content in a 300 x 400 view.
        final List<ZZGridEntity> items = entities(WIDE, HALF, HALF, HALF, HALF, WIDE, HALF, HALF);
        final int[] binds = {0};
        RecyclerView rv = show(items, binds);

        // Items 0-4 reach into the 400 px window; item 5 starts at 420.
        assertEquals(TOP, bounds(rv));

        rv.scrollBy(0, 100);
        assertEquals("[1:5,5,145,155, 2:155,5,295,155, "
                + "3:5,165,145,315, 4:155,165,295,315, 5:0,320,300,420]", bounds(rv));

        // To the end (680 - 400): items still on screen keep their views (only 6 and 7 are bound),
        // the others go.
        binds[0] = 0;
        rv.scrollBy(0, 180);
        assertEquals("[3:5,-15,145,135, 4:155,-15,295,135, 5:0,140,300,240, "
                + "6:5,245,145,395, 7:155,245,295,395]", bounds(rv));
        assertEquals(2, binds[0]);
    }

    @Test
    public void relayoutAndChangedItems() {
        List<ZZGridEntity> items = entities(WIDE, HALF, HALF, HALF, HALF, WIDE, HALF, HALF);
        RecyclerView rv = show(items, new int[1]);

        // A second full pass (the count changed) keeps the margins in the measured heights.
        items.add(entities(WIDE).get(0));
        rv.getAdapter().notifyItemInserted(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TOP, bounds(rv));

        // Same count, new data: the views on screen are bound again.
        items.set(1, entities(HALF).get(0));
        rv.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(items.get(1), rv.findViewHolderForAdapterPosition(1).itemView.getTag());
        items.set(2, entities(HALF).get(0));
        rv.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(items.get(2), rv.findViewHolderForAdapterPosition(2).itemView.getTag());
        assertEquals(TOP, bounds(rv));
        // A move keeps the count too: each item is laid out at its new position.
        items.add(1, items.remove(3));
        rv.getAdapter().notifyItemMoved(3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TOP, bounds(rv));
    }

    @Test
    public void nullItemLeavesItsSpaceEmpty() {
        // ZZAdapter.getItem may return null: that item gets no view, the rest keep their places.
        List<ZZGridEntity> items = entities(WIDE, HALF, HALF, HALF, HALF, WIDE, HALF, HALF);
        items.set(0, null);
        assertEquals(TOP.replace("0:0,0,300,100, ", ""), bounds(show(items, new int[1])));
    }

    @Test
    public void scrollPastAnEdgeConsumesNothing() {
        RecyclerView rv = show(entities(WIDE, HALF, HALF, HALF, HALF, WIDE, HALF, HALF), new int[1]);
        final List<Integer> scrolled = new ArrayList<>();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled.add(dy);
            }
        });
        // Past the top, then past the end (680 - 400): only the real scroll is reported.
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 280);
        rv.scrollBy(0, 50);
        assertEquals("[280]", scrolled.toString());
    }

    @Test
    public void backwardTypeSearchReachesIndexZero() {
        List<ZZGridEntity> items = entities(WIDE, HALF, HALF);
        assertEquals(0, ZZGridEntity.getTypePosByListAndEndPos(items, WIDE, 2));
        assertEquals(0, ZZGridEntity.getTypePosByListAndEndPos(items, WIDE));
    }

    private static final String TOP = "[0:0,0,300,100, 1:5,105,145,255, 2:155,105,295,255, "
            + "3:5,265,145,415, 4:155,265,295,415]";

    private static int type(List<ZZGridEntity> items, int position) {
        return items.get(position) == null ? WIDE : items.get(position).option.getItemType();
    }

    private static List<ZZGridEntity> entities(int... types) {
        List<ZZGridEntity> items = new ArrayList<>();
        for (int type : types) {
            ZZGridEntity e = new ZZGridEntity();
            e.option.setItemType(type).setMaxColumn(type);
            items.add(e);
        }
        return items;
    }

    /**
     * Shows the items in a 300 x 400 grid of two columns; binding counts into binds and tags each
     * view with its item.
     */
    private static RecyclerView show(final List<ZZGridEntity> items, final int[] binds) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        RecyclerView rv = new RecyclerView(activity);
        ZZGridLayoutManager<ZZGridEntity> lm = new ZZGridLayoutManager<>(activity, null, 0, 0);
        lm.setSpanCount(2);
        // The span size is the number of columns a row splits into: the type gives 1 or 2.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return type(items, position);
            }
        });
        rv.setLayoutManager(lm);
        rv.setAdapter(new ZZAdapter<ZZGridEntity>() {
            @Override
            public ZZGridEntity getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getItemViewType(int position) {
                return type(items, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, viewType == WIDE ? 100 : 150);
                if (viewType == HALF) {
                    lp.setMargins(5, 5, 5, 5);
                }
                View view = new View(parent.getContext());
                view.setLayoutParams(lp);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                binds[0]++;
                holder.itemView.setTag(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        activity.setContentView(rv, new ViewGroup.LayoutParams(300, 400));
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    private static String bounds(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            out.add(rv.getChildAdapterPosition(v) + ":" + v.getLeft() + "," + v.getTop() + ","
                    + v.getRight() + "," + v.getBottom());
        }
        return out.toString();
    }
}
