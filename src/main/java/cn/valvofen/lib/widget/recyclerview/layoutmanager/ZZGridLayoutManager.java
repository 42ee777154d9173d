/*
 * Vertical-scrolling grid layout that works out an absolute frame for every item up front, stores
 * it in the item's ZZGridOption, and attaches only the items whose frame overlaps the visible
 * window. onLayoutChildren measures each item, packs items left to right into rows, and resets the
 * shared LayoutState. updateLayout then recycles views that left the window and adds views that
 * entered it. Scrolling only moves LayoutState.offsetY and runs updateLayout again. Items come
 * from a ZZAdapter; with any other adapter no frames are stored and nothing is attached.
 */
package cn.valvofen.lib.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valvofen.lib.widget.recyclerview.adapter.ZZAdapter;
import cn.valvofen.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.HashMap;
import java.util.Map;

public class ZZGridLayoutManager<T extends ZZGridEntity> extends GridLayoutManager {

    /**
     * Created lazily by getLayoutState. It holds the placement flags, measurement caches, scroll
     * offsets and total height that the layout and scroll passes share.
     */
    private LayoutState layoutState;

    /**
     * Together with lastChildRect, this lets onLayoutChildren skip a full relayout when neither
     * the item count nor the first child's bounds have changed, and the adapter reported no change.
     */
    private int lastItemCount = 0;

    /**
     * Decorated bounds of the first attached child after the latest updateLayout, or null when no
     * child was attached.
     */
    private Rect lastChildRect = null;

    public ZZGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Scans every position on each call, so the cost grows with item count and not with the number
     * of visible items.
     */
    private void layoutVisibleItems(RecyclerView.Recycler recycler, Rect viewport) {

        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = null;
            ZZGridEntity entity = getEntity(i);
            if (entity != null) {
                frame = entity.option.getFrame();
            }

            if (frame == null) {
                continue;
            }

            // 不在显示窗口内
            if (!Rect.intersects(viewport, frame)) {
                continue;
            }

            // 已经布局的
            if (getLayoutState().placed.get(i)) {
                continue;
            }

            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            addView(view);

            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();

            // Frames are in content coordinates, so subtracting the offsets gives screen
            // positions. The frame's height already includes margins, so the view is inset by its
            // layout margins.
            layoutDecorated(view,
                    frame.left + lp.leftMargin - getLayoutState().offsetX,
                    frame.top + lp.topMargin - getLayoutState().offsetY,
                    frame.right - lp.rightMargin - getLayoutState().offsetX,
                    frame.bottom - lp.bottomMargin - getLayoutState().offsetY);
            getLayoutState().placed.put(i, true);
        }
    }

    /**
     * Visible window in content coordinates: offsetY 1200 with a content height of 800 covers y
     * 1200 to 2000.
     */
    private Rect createViewportRect() {
        return new Rect(
                getLayoutState().offsetX,
                getLayoutState().offsetY,
                getLayoutState().offsetX + getContentWidth(),
                getLayoutState().offsetY + getContentHeight()
        );
    }


    private Rect getFirstChildRect() {
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt != null) {
                Rect frame = new Rect();
                frame.left = getDecoratedLeft(childAt);
                frame.top = getDecoratedTop(childAt);
                frame.right = getDecoratedRight(childAt);
                frame.bottom = getDecoratedBottom(childAt);
                return frame;
            }
        }
        return null;
    }

    private int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private ZZAdapter<T> adapter;

    /**
     * Returns null unless the adapter is a ZZAdapter; callers then treat the item as having no
     * option.
     */
    private ZZGridEntity getEntity(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return null;
    }

    private int getSpanSize(int position) {
        return getSpanSizeLookup().getSpanSize(position);
    }

    /**
     * Reuses the option's frame so the layout pass updates it in place. For a null entity it
     * returns a new Rect that is stored nowhere.
     */
    private Rect getOptionRect(ZZGridEntity entity) {

        Rect childRect = null;
        if (entity != null) {
            childRect = entity.option.getFrame();
        }
        if (childRect == null) {
            childRect = new Rect();
            if (entity != null) {
                entity.option.setFrame(childRect);
            }
        }
        return childRect;
    }

    private void updateLayout(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 预布局时不处理
        if (state.isPreLayout()) {
            return;
        }

        // Recycling runs first so that flags for departing items are cleared before new views are
        // added. The first child's bounds are recorded last, so onLayoutChildren's skip check
        // compares against the final state.
        Rect visibleRect = createViewportRect();

        // 回收离开显示区域的视图
        recycleOutOfRangeViews(recycler, visibleRect);

        // 添加新的视图
        layoutVisibleItems(recycler, visibleRect);

        lastChildRect = getFirstChildRect();
    }

    private void recycleOutOfRangeViews(RecyclerView.Recycler recycler, Rect rect) {

        Rect childRect = new Rect();

        int count = getChildCount();
        // Iterates from the end because removeAndRecycleView shifts the indices of the children
        // after it.
        for (int i = count - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt == null) {
                continue;
            }

            int itemPos = getPosition(childAt);

            childRect.left = getDecoratedLeft(childAt);
            childRect.top = getDecoratedTop(childAt);
            childRect.right = getDecoratedRight(childAt);
            childRect.bottom = getDecoratedBottom(childAt);
            // Turns the child's screen bounds back into content coordinates so they can be
            // compared with the viewport.
            childRect.offset(getLayoutState().offsetX, getLayoutState().offsetY);

            // 不在显示区域内，移除
            if (!Rect.intersects(rect, childRect)) {
                // Clearing the flag lets layoutVisibleItems attach this item again when it scrolls
                // back into view.
                getLayoutState().placed.put(itemPos, false);
                removeAndRecycleView(childAt, recycler);
            }
        }
    }

    /**
     * Copies the layout-param margins into the option; measureItemHeight reads them back through
     * getMargin to fill the margin cache.
     */
    private int applyMargins(ZZGridEntity entity, View child) {
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int leftMargin = lp.leftMargin;

        Rect margin = new Rect();
        margin.left = lp.leftMargin;
        margin.top = lp.topMargin;
        margin.right = lp.rightMargin;
        margin.bottom = lp.bottomMargin;
        if (entity != null) {
            entity.option.setMargin(margin);
        }
        return leftMargin;
    }


    /**
     * 测量 child 的高度
     */
    private int measureItemHeight(RecyclerView.Recycler recycler, int position, ZZGridEntity entity) {

        int actualHeight = 0;
        if (entity != null) {
            actualHeight = entity.option.getHeight();
        }

        // A stored height of 0 means the item has not been measured yet.
        if (actualHeight == 0) {
            String cacheKey = null;
            if (entity != null) {
                int maxColumn = entity.option.getMaxColumn();

                // Only multi-column items share a cache entry. For example, item type 7 with 3
                // columns uses the key "7_3".
                if (maxColumn > 1) {
                    cacheKey = String.format("%s_%s", entity.option.getItemType(), maxColumn);
                    // Reads the field directly; onLayoutChildren has already created it through
                    // getLayoutState before it measures.
                    Integer height = layoutState.heightCache.get(cacheKey);
                    if (height != null) {
                        actualHeight = height;

                        Rect margin = layoutState.marginCache.get(cacheKey);
                        if (margin != null) {
                            // The cache holds the height without margins, so they are added back:
                            // 200 plus top 8 and bottom 8 gives 216.
                            actualHeight = actualHeight + margin.top + margin.bottom;
                        }
                    }
                }
            }

            if (actualHeight == 0) {
                // Measures by attaching the view for a moment and then recycling it.
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int decoratedMeasuredHeight = getDecoratedMeasuredHeight(child);
                applyMargins(entity, child);
                removeAndRecycleView(child, recycler);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int heightWithMargins = decoratedMeasuredHeight + lp.topMargin + lp.bottomMargin;


                if (entity != null) {
                    entity.option.setHeight(heightWithMargins);

                    if (cacheKey != null) {
                        // Height and margins are cached separately, so a cache hit adds up to the
                        // same total. A hit does not store the height in the option, so each pass
                        // reads the cache again.
                        layoutState.heightCache.put(cacheKey, decoratedMeasuredHeight);
                        layoutState.marginCache.put(cacheKey, entity.option.getMargin());
                    }
                }

                return heightWithMargins;
            }
        }

        return actualHeight;
    }

    private int getItemWidth(ZZGridEntity entity, int totalContentWidth, int spanSize) {
        int itemWidth = 0;
        if (entity != null) {
            itemWidth = entity.option.getWidth();
        }

        // A width of 0 means not yet computed. The computed width is stored, and later passes
        // reuse it until it is reset to 0.
        if (itemWidth == 0) {
            int computedWidth = totalContentWidth / spanSize;
            if (entity != null) {
                entity.option.setWidth(computedWidth);
            }
            return computedWidth;
        }
        return itemWidth;
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // 记录当前适配器，用于获取条目数据
        if (newAdapter instanceof ZZAdapter) {
            // Unchecked cast: T is not verified against the adapter's actual item type.
            adapter = (ZZAdapter<T>) newAdapter;
        } else {
            adapter = null;
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        int itemCount = getItemCount();
        // Leaves LayoutState untouched, so offsetY and totalHeight keep their old values.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler); //将已经附加到RecyclerView上的所有item全部回收到scrap队列中
            return;
        }

        // 预布局时不处理
        if (state.isPreLayout()) {
            return;
        }

        // 条目数量与首个子视图位置均未变化、且数据未变时不重新布局
        if (itemCount == lastItemCount && lastChildRect != null && !state.didStructureChange()) {
            Rect firstChildRect = getFirstChildRect();
            boolean updated = false;
            for (int i = 0; i < getChildCount(); i++) {
                // If any child reports viewNeedsUpdate, a full relayout runs even when the first
                // child has not moved.
                updated |= ((RecyclerView.LayoutParams) getChildAt(i).getLayoutParams()).viewNeedsUpdate();
            }
            if (firstChildRect != null && firstChildRect.equals(lastChildRect) && !updated) {
                return;
            }
        }

        // Recorded before the relayout, so the next call can take the skip check above.
        lastItemCount = itemCount;


        detachAndScrapAttachedViews(recycler); //将已经附加到RecyclerView上的所有item全部回收到scrap队列中
        // All views were just scrapped, so the row and height totals are rebuilt from zero.
        getLayoutState().lineCount = 0;
        getLayoutState().totalHeight = 0;

        int totalContentWidth = getContentWidth();

        //1.布局item，动态计算宽高
        int x = 0;
        int y = 0;
        int spanSize;
        int itemWidth;

        int maxHeight = 0;

        int lastX = 0;

        // Row packing example with content width 1080 and span size 3 (width 360): items 0 to 2
        // land at x 0, 360 and 720. For item 3 the space left is 0, so it starts a new row at x 0,
        // with y increased by the tallest height in the previous row.
        for (int i = 0; i < itemCount; i++) {

            ZZGridEntity entity = getEntity(i);

            spanSize = getSpanSize(i);
            int childHeight = measureItemHeight(recycler, i, entity);

            itemWidth = getItemWidth(entity, totalContentWidth, spanSize);

            Rect childRect = getOptionRect(entity);

            int lastItemSpanSize = 0;

            if (i > 0) {
                lastItemSpanSize = getSpanSize(i - 1);
            }

            // 换行
            if ((totalContentWidth - lastX) < itemWidth || lastItemSpanSize != spanSize) {
                y += maxHeight;
                getLayoutState().totalHeight += maxHeight;
                lastX = 0;
                maxHeight = 0;
            }

            x = lastX + itemWidth;

            childRect.set(lastX, y, x, y + childHeight);
            // Every view was scrapped above, so each position must be marked unplaced or
            // layoutVisibleItems would skip it.
            getLayoutState().placed.put(i, false);

            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }

            // 剩余空间足够时，下一个条目接在当前条目之后
            if ((totalContentWidth - lastX) >= itemWidth) {
                lastX = x;
            }

            // 最后一行的高度
            if (i == itemCount - 1) {
                // Row heights are otherwise added only when a new row starts, so the last row is
                // added here.
                getLayoutState().totalHeight += maxHeight;
            }
        }

        // Keeping totalHeight at least the content height means the maximum scroll, totalHeight
        // minus content height, is never negative.
        getLayoutState().totalHeight = Math.max(getLayoutState().totalHeight, getContentHeight());

        // When everything fits in the window, scrolling is reset to the top.
        if (getLayoutState().totalHeight == getContentHeight()) {
            getLayoutState().offsetY = 0;
        }

        // Clamps a stale offset after the content shrinks: total 1500, content 800 and offsetY
        // 1000 give offsetY 700.
        if (getLayoutState().offsetY > getLayoutState().totalHeight - getContentHeight()) {
            getLayoutState().offsetY = getLayoutState().totalHeight - getContentHeight();
        }

        updateLayout(recycler, state);
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * placed is keyed by adapter position. Both caches use "itemType_maxColumn" keys. The offsets
     * are scroll positions in content coordinates. totalHeight is the sum of row heights, at least
     * the content height.
     */
    static class LayoutState {
        public LayoutState() {
        }

        SparseBooleanArray placed = new SparseBooleanArray();
        Map<String, Integer> heightCache = new HashMap<String, Integer>();
        Map<String, Rect> marginCache = new HashMap<String, Rect>();
        int offsetX = 0, offsetY = 0;
        int totalHeight = 0;
        int lineCount;
        boolean verticalScrollEnabled = true;
    }

    public LayoutState getLayoutState() {
        if(layoutState == null) {
            layoutState = new LayoutState();
        }
        return layoutState;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With nothing attached there is nothing to move, and no scroll is reported.
        if (getChildCount() == 0) {
            return 0;
        }

        // dy is clamped to the range [0, totalHeight - contentHeight]. Example: total 2000,
        // content 800, offsetY 1100, dy 300 gives scrolled = 100.
        int scrolled = dy;

        if (getLayoutState().offsetY + scrolled < 0) {
            scrolled = -getLayoutState().offsetY;
        } else if (getLayoutState().offsetY + scrolled > getLayoutState().totalHeight - getContentHeight()) {
            scrolled = getLayoutState().totalHeight - getContentHeight() - getLayoutState().offsetY;
        }


        if (scrolled == 0) {
            //没有实际滑动
            return 0;
        }

        getLayoutState().offsetY = getLayoutState().offsetY + scrolled;
        // Shifting the attached children by -scrolled keeps them aligned with the new offset
        // before updateLayout recycles and adds views.
        offsetChildrenVertical(-scrolled);


        // Adds the views that the new offset brings into the window and recycles those pushed out.
        updateLayout(recycler, state);
        return scrolled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        // Reads LayoutState.verticalScrollEnabled, which starts as true.
        return getLayoutState().verticalScrollEnabled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // The scroll offset is offsetY, in pixels from the top of the content.
        return getLayoutState().offsetY;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The casts to RecyclerView.LayoutParams in this class depend on this type.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
