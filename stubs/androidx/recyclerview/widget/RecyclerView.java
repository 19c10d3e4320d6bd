// Stand-in for androidx.recyclerview.widget.RecyclerView: makes and binds one row view per adapter item, laid out in lines/grid by its LayoutManager (none without one).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private Adapter<?> adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int content, pendingScroll = -1;
    private boolean refreshing, again, dragging;
    private float lastPos;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = LayoutManager.fromXml(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        refresh();
    }

    public void setAdapter(Adapter<?> a) {
        if (adapter != null) adapter.views.remove(this);
        adapter = a;
        if (a != null) a.views.add(this);
        holders.clear();
        refresh();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // only a speed hint for the real widget
    }

    public void scrollToPosition(int position) {
        pendingScroll = position;
        requestLayout();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void refresh() {
        if (refreshing) { again = true; return; }
        refreshing = true;
        do {
            again = false;
            Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
            for (ViewHolder h : holders) pool.computeIfAbsent(h.viewType, k -> new ArrayDeque<>()).add(h);
            holders.clear();
            removeAllViews();
            Adapter a = adapter;
            int n = a == null || layout == null ? 0 : a.getItemCount(); // with no LayoutManager nothing shows
            // A view is created and bound for every item, not only the visible ones as in the real
            // widget, so onBindViewHolder runs for all positions on each refresh.
            for (int i = 0; i < n; i++) {
                int type = a.getItemViewType(i);
                ArrayDeque<ViewHolder> q = pool.get(type);
                ViewHolder h = q == null ? null : q.poll();
                if (h == null) {
                    h = a.onCreateViewHolder(this, type);
                    h.viewType = type;
                }
                h.position = i;
                holders.add(h);
                addView(h.itemView);
                a.onBindViewHolder(h, i);
            }
        } while (again);
        refreshing = false;
    }

    private boolean vertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int spans = layout == null ? 1 : Math.max(1, layout.spans);
        int crossSpec = v ? widthSpec : heightSpec, mainSpec = v ? heightSpec : widthSpec;
        int pad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - pad) / spans;
        int cs = crossMode == MeasureSpec.UNSPECIFIED ? crossSpec : MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0, cross = 0, count = getChildCount();
        for (int i = 0; i < count; i += spans) {
            int line = 0;
            for (int j = i; j < Math.min(i + spans, count); j++) {
                View c = getChildAt(j);
                if (c.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                int mh = lp.leftMargin + lp.rightMargin, mv = lp.topMargin + lp.bottomMargin;
                if (v) c.measure(getChildMeasureSpec(cs, mh, lp.width), getChildMeasureSpec(free, mv, lp.height));
                else c.measure(getChildMeasureSpec(free, mh, lp.width), getChildMeasureSpec(cs, mv, lp.height));
                line = Math.max(line, v ? c.getMeasuredHeight() + mv : c.getMeasuredWidth() + mh);
                cross = Math.max(cross, v ? c.getMeasuredWidth() + mh : c.getMeasuredHeight() + mv);
            }
            main += line;
        }
        content = main;
        int mainPad = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int w = resolveSize(cross * spans + pad, crossSpec), h = resolveSize(main + mainPad, mainSpec);
        if (v) setMeasuredDimension(w, h);
        else setMeasuredDimension(h, w);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int spans = layout == null ? 1 : Math.max(1, layout.spans);
        int cell = (v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom()) / spans;
        int pos = v ? getPaddingTop() : getPaddingLeft(), count = getChildCount();
        for (int i = 0; i < count; i += spans) {
            int line = 0;
            for (int j = i; j < Math.min(i + spans, count); j++) {
                View c = getChildAt(j);
                if (c.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                int off = (j - i) * cell;
                int left = v ? getPaddingLeft() + off + lp.leftMargin : pos + lp.leftMargin;
                int top = v ? pos + lp.topMargin : getPaddingTop() + off + lp.topMargin;
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
                line = Math.max(line, v ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            pos += line;
        }
        if (pendingScroll >= 0 && pendingScroll < count) {
            View c = getChildAt(pendingScroll);
            scrollClamped(v ? c.getTop() - getPaddingTop() : c.getLeft() - getPaddingLeft());
        } else scrollClamped(v ? getScrollY() : getScrollX());
        pendingScroll = -1;
    }

    private void scrollClamped(int offset) {
        boolean v = vertical();
        int view = v ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int o = Math.max(0, Math.min(offset, content - view));
        if (v) scrollTo(0, o);
        else scrollTo(o, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float p = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPos = p;
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(p - lastPos) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float p = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scrolling follows the finger only; there is no fling, nested scrolling or overscroll
            // effect as the real widget has.
            scrollClamped((vertical() ? getScrollY() : getScrollX()) + (int) (lastPos - p));
        }
        lastPos = p;
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Every attached list is rebuilt at once inside this call; the real adapter only marks
            // the data changed and rebinds on the next layout pass.
            for (RecyclerView rv : new ArrayList<>(views)) rv.refresh();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL, spans = 1;

        // reads app:layoutManager / app:spanCount / android:orientation of an inflated RecyclerView; none without app:layoutManager
        static LayoutManager fromXml(Context context, AttributeSet attrs) {
            String kind = null;
            int spanCount = 1, orientation = VERTICAL;
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("layoutManager".equals(name)) kind = attrs.getAttributeValue(i);
                else if ("spanCount".equals(name)) spanCount = attrs.getAttributeIntValue(i, 1);
                else if ("orientation".equals(name)) orientation = attrs.getAttributeIntValue(i, VERTICAL);
            }
            if (kind == null) return null;
            // Any class name not ending in GridLayoutManager gives a plain linear manager; the
            // real widget instantiates the named class by reflection.
            LinearLayoutManager lm = kind != null && kind.endsWith("GridLayoutManager")
                    ? new GridLayoutManager(context, spanCount) : new LinearLayoutManager(context);
            lm.orientation = orientation;
            return lm;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
