/*
 * Declares a base view type that only extends Mosby's MvpView and adds no methods.
 */
package com.welvirix.gapa.ui;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IBaseView extends MvpView {
}
