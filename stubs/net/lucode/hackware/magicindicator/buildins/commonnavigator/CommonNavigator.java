// Stand-in for MagicIndicator (not served): a scrolling row of tab titles over an indicator,
// made by its adapter; the selected title and the indicator follow the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private final LinearLayout titles;
    private final HorizontalScrollView scroll;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        scroll = new HorizontalScrollView(context);
        titles = new LinearLayout(context);
        scroll.addView(titles);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titles.getChildAt(index);
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) return;
        int count = adapter.getCount();
        selected = position;
        for (int i = 0; i < count; i++) {
            if (i == position) getPagerTitleView(i).onSelected(i, count);
            else getPagerTitleView(i).onDeselected(i, count);
        }
        View title = titles.getChildAt(position);
        if (title != null) {
            if (indicator != null) indicator.onPageSelected(position, title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            scroll.smoothScrollTo((int) (title.getLeft() - getWidth() * scrollPivotX + title.getWidth() / 2f), 0);
        }
    }

    /**
     * Empty in this stub, so titles and indicator change only on selection; the library's
     * CommonNavigator moves them with the scroll offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Empty in this stub, unlike the library's CommonNavigator, which uses the scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
