/*
 * Two header holders for tab bars: one holds only a TabMenu, the other a TabMenu and a single
 * button. Each passes its layout id to BaseHeader and looks up its views in bindView, so the
 * getters return null until bindView has run. The button variant chooses its layout through
 * VersionSelector and applies a portrait sub-tab style.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

/**
 * Depreciating
 */
@Deprecated
public class TabHeaders {

    /**
     * 顶部图标样式
     */
    public static final class TabMenuHolder extends BaseHeader {

        private TabMenu tabMenu;

        public TabMenuHolder() {
            // One fixed layout, with no version selection.
            super(R.layout.header_tabbar);
        }

        @Override
        public void bindView(View containerView) {
            super.bindView(containerView);

            this.tabMenu = (TabMenu) findView(R.id.header_tabbar_menu);

        }

        public TabMenu getTabMenu() {
            return tabMenu;
        }
    }

    /**
     * 顶部Button样式
     */
    public static final class TabMenuButtonHolder extends BaseHeader {

        private TabMenu tabMenu;
        private ColorFiltButton button;

        public TabMenuButtonHolder() {
            super(VersionSelector.chooseIntWhenL(R.layout.header_1btn_tabbar,R.layout.header_1btn_tabbar_port));
        }

        @Override
        public void bindView(View containerView) {
            super.bindView(containerView);
            this.tabMenu = (TabMenu) findView(R.id.header_1btn_tabbar_tabmenu);
            this.button = (ColorFiltButton ) findView(R.id.header_1btn_tabbar_btn);
            // The portrait style is applied after the lookup, so tabMenu must exist in the chosen
            // layout.
            if (AppContext.isPortrait()) {
                this.tabMenu.setSubTabPortStyle();
            }
        }

        public TabMenu getTabMenu() {
            return tabMenu;
        }

        /**
         * Exposed as a plain View.
         */
        public View getButton() {
            return button;
        }
    }
}
