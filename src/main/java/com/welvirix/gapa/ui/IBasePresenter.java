/*
 * Declares an empty marker type for presenters; it adds no methods.
 */
package com.welvirix.gapa.ui;

public interface IBasePresenter {
}
