/*
 * Marker interface that adds nothing to WebPageView; WebPageFragment implements it.
 */
package com.renbetec.webfragment;

public interface WebPageController extends WebPageView {
}
