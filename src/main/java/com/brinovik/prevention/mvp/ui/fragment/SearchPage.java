/*
 * Lets a caller start a search on a page and hand it a HomeMenuBean through saveZjVisit.
 */
package com.brinovik.prevention.mvp.ui.fragment;

import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

public interface SearchPage {
    void search();
    void saveZjVisit(HomeMenuBean homeMenuBean);
}
