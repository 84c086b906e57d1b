// Stand-in for MagicIndicator (not served): the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** The selected tab's bounds in the tab bar: left, top, right, bottom. */
    void onPageSelected(int position, int left, int top, int right, int bottom);
}
