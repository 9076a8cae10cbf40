/*
 * View contract for being told media access was denied.
 */
package app.home;

import app.base.BaseView;

public interface HomeView extends BaseView {
    void onNoPermission();
}
