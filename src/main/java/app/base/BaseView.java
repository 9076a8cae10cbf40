package app.base;

/**
 * A screen that a presenter holds through ViewRef. BaseActivity and BaseFragment are views; each
 * screen's own view interface adds what its presenter calls.
 */
public interface BaseView {
}
