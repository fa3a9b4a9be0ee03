// Stand-in for com.youth.banner.listener.OnBannerClickListener of the youth5201314 Banner library.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /**
     * position is one-based: the first picture reports 1.
     */
    void OnBannerClick(int position);
}
