/*
 * Marker for presenters; BaseFragment attaches its view only to BasePresenter ones.
 */
package com.ss.union.game.sdk.common.mvp;

public interface IPresenter {
}
